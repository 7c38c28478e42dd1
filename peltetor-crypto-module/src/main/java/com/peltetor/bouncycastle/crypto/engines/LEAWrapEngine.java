/*
 * Provides RFC 3394 key wrapping and unwrapping with the LEA block cipher as the underlying
 * engine.
 */
package com.peltetor.bouncycastle.crypto.engines;

import org.bouncycastle.crypto.engines.LEAEngine;
import org.bouncycastle.crypto.engines.RFC3394WrapEngine;

public class LEAWrapEngine
    extends RFC3394WrapEngine
{
    public LEAWrapEngine()
    {
        super(new LEAEngine());
    }
}
