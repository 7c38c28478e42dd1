/*
 * Keeps one process-wide set of properties loaded from a file. getInstance(ServletConfig) builds a
 * new instance and reloads the file, while the no-argument getInstance() only returns the last
 * instance built and is null before the first load. getValue reads the shared properties.
 */
package com.peltetor.cf.mgt;

import com.peltetor.common.util.StrUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletConfig;

public class ConfigMgt {
    private static ConfigMgt configMgt = null;
    private static Properties properties = null;

    private ConfigMgt() {
    }

    public static ConfigMgt getInstance() {
        return configMgt;
    }

    public static ConfigMgt getInstance(ServletConfig config) {
        configMgt = new ConfigMgt();
        configMgt.getConfig(config);

        return configMgt;
    }

    private void getConfig(ServletConfig config) {
    	String configPath = config.getInitParameter("config");    	
    	
    	if(StrUtil.NVL(configPath).equals("")) {
    		// With no "config" init parameter, the file is taken from a fixed path inside the web
    		// application.
    		configPath = config.getServletContext().getRealPath("/WEB-INF/passni/config/pni-sp-config.properties");
    	}
    	
        InputStream is	= null;
        try {
        	is = new FileInputStream(configPath);

            properties = new Properties();
            properties.load(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioex) {
            }
        }
    }

    public String getValue(String key) {
        String value = "";

        if (properties != null) {
            // A missing key and an unloaded file both give "" rather than null.
            value = StrUtil.NVL(properties.getProperty(key, ""));
        }

        return value;
    }
}
