/*
 * Loads the test settings into ConfigMgt once, then checks the string helpers, StrCipher,
 * MessageCipher, RequestWrapper and JsonParse.
 */
package com.peltetor.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.peltetor.cf.mgt.ConfigMgt;

import java.util.Hashtable;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;

public class UtilTest {

	@BeforeClass
	public static void loadSettings() {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("config", "src/test/resources/test-config.properties");
		ConfigMgt.getInstance(config);
	}

	@Test
	public void nvlAndNvltint() {
		assertEquals("", StrUtil.NVL((String) null));
		assertEquals("", StrUtil.NVL((Object) null));
		assertEquals("12", StrUtil.NVL((Object) Integer.valueOf(12)));
		// Trimming gives 12; "2a" fails to parse and null first becomes "", and both of these give
		// 0.
		assertEquals(12, StrUtil.NVLtint(" 12 "));
		assertEquals(0, StrUtil.NVLtint(""));
		assertEquals(0, StrUtil.NVLtint(null));
		assertEquals(0, StrUtil.NVLtint("2a"));
	}

	@Test
	public void strCipherUnderTheServerDomainKey() {
		StrCipher strCipher = new StrCipher();
		String encrypted = strCipher.encrypt2("평문 text");

		assertNotEquals("", encrypted);
		assertEquals("평문 text", strCipher.decrypt2(encrypted));
		// Text that does not decrypt yields "" rather than an exception.
		assertEquals("", strCipher.decrypt2("00"));
	}

	@Test
	public void messageCipherAnswers() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();

		// Under code 20004 the data is the plain JSON text with an empty userDupinfo, not
		// encrypted.
		JSONObject plain = (JSONObject) JSONValue.parse(MessageCipher.getResponseMSG(request, "20004", "id", "", "name", ""));
		assertEquals("20004", plain.get("code"));
		assertEquals("{\"userId\":\"id\",\"userPw\":\"\",\"userNm\":\"name\",\"userDupinfo\":\"\"}", plain.get("data"));

		// With no secret key available for this request, the data is "-1".
		JSONObject noKey = (JSONObject) JSONValue.parse(MessageCipher.getResponseMSG(request, "00000", "id", "pw", "name"));
		assertEquals("-1", noKey.get("data"));
	}

	@Test
	public void requestWrapperMapsEveryValue() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("a", "1", "2");
		RequestWrapper wrapper = new RequestWrapper(request, false);
		wrapper.addParameter("b", "3");

		// A parameter with several values keeps all of them, and an added parameter appears as a
		// one-element array.
		assertArrayEquals(new String[] { "1", "2" }, (String[]) wrapper.getParameterMap().get("a"));
		assertArrayEquals(new String[] { "3" }, (String[]) wrapper.getParameterMap().get("b"));
	}

	@Test
	public void jsonParseGivesTextValues() throws Exception {
		Hashtable table = JsonParse.parse("{\"a\":1,\"b\":null}");

		// The number 1 becomes "1" through toString, and null becomes "" through StrUtil.NVL.
		assertEquals("1", table.get("a"));
		assertEquals("", table.get("b"));
	}

	/**
	 * The parser's ParseException reaches the caller.
	 */
	@Test(expected = Exception.class)
	public void jsonParseFailsOnText() throws Exception {
		JsonParse.parse("not json");
	}
}
