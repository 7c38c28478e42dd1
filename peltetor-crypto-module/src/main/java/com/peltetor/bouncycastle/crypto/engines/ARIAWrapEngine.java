/*
 * Provides RFC 3394 key wrapping and unwrapping with the ARIA block cipher as the underlying
 * engine.
 */
package com.peltetor.bouncycastle.crypto.engines;

import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.RFC3394WrapEngine;

public class ARIAWrapEngine
    extends RFC3394WrapEngine
{
    public ARIAWrapEngine()
    {
        super(new ARIAEngine());
    }
}
