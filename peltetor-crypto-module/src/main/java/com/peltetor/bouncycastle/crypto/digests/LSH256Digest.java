/*
 * Computes an LSH-256 hash by buffering input into 128-byte blocks and folding each full block
 * into the sixteen-word chaining state cv through processBlock, which also empties the buffer.
 * Both update methods fill the buffer and call processBlock as soon as it reaches 128 bytes, so
 * count stays below 128 between calls. doFinal pads and compresses the last block, folds cv to 32
 * bytes and copies the first digestLength of them. It then resets, so one instance can hash
 * message after message.
 */
package com.peltetor.bouncycastle.crypto.digests;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.util.Pack;

/**
 * LSH-256 (KS X 3262) message digest, LSH-256-224 or LSH-256-256 by the output length (28 or 32 bytes).
 */
public class LSH256Digest
        implements Digest {
    /**
     * Bytes per compressed block; processBlock reads it as two halves of sixteen little-endian
     * words each, msg[0] and msg[1].
     */
    private final static int BLOCK_LENGTH = 128;
    private final static int STEPS = 26;

    private final static int[] IV224 = {
            0x068608D3, 0x62D8F7A7, 0xD76652AB, 0x4C600A43, 0xBDC40AA8, 0x1ECA0B68, 0xDA1A89BE, 0x3147D354,
            0x707EB4F9, 0xF65B3862, 0x6B0B2ABE, 0x56B8EC0A, 0xCF237286, 0xEE0D1727, 0x33636595, 0x8BB8D05F};
    private final static int[] IV256 = {
            0x46a10f1f, 0xfddce486, 0xb41443a8, 0x198e6b9d, 0x3304388d, 0xb0f5a3c7, 0xb36061c4, 0x7adbd553,
            0x105d5378, 0x2f74de54, 0x5c2f2d95, 0xf2553fbe, 0x8051357a, 0x138668c8, 0x47aa4484, 0xe01afb41};

    /**
     * For lane l, TAU picks the word two rows back that message expansion adds; for l = 0 it is
     * word 3, so msg[2][0] = msg[1][0] + msg[0][3].
     */
    private final static int[] TAU = {3, 2, 0, 1, 7, 4, 5, 6};
    private final static int[] GAMMA = {0, 8, 16, 24, 24, 16, 8, 0};
    /**
     * After each step cv[l] takes the old cv[SIGMA[l]], so cv[0] gets the old cv[6] and cv[8] gets
     * the old cv[2].
     */
    private final static int[] SIGMA = {6, 4, 5, 7, 12, 15, 14, 13, 2, 0, 1, 3, 8, 11, 10, 9};

    // step constants: row 0, then SC[j][l] = SC[j-1][l] + rotl(SC[j-1][l], 8)
    private final static int[] SC = new int[STEPS * 8];

    static {
        int[] row0 = {0x917caf90, 0x6c1b10a2, 0x6f352943, 0xcf778243, 0x2ceb7472, 0x29e96ff2, 0x8a9ba428, 0x2eeb2642};
        System.arraycopy(row0, 0, SC, 0, 8);
        for (int i = 8; i < SC.length; i++) {
            // Row j begins at index 8 * j, so each entry derives from the entry one row above;
            // step j, lane l later reads SC[j * 8 + l].
            SC[i] = SC[i - 8] + Integer.rotateLeft(SC[i - 8], 8);
        }
    }

    private final int digestLength;

    private int[] cv = new int[16];
    /**
     * Twenty-six rows feed the steps, and the last row, msg[26], is XORed into cv after them.
     */
    private int[][] msg = new int[STEPS + 1][16];
    private byte[] buffer = new byte[BLOCK_LENGTH];
    private int count;

    public LSH256Digest(int digestLength) {
        this.digestLength = digestLength;
        reset();
    }

    public String getAlgorithmName() {
        return "LSH-256-" + (digestLength * 8);
    }

    public int getDigestSize() {
        return digestLength;
    }

    public void update(byte input) {
        buffer[count++] = input;
        if (count == BLOCK_LENGTH) {
            processBlock();
        }
    }

    public void update(byte[] input, int inOff, int len) {
        while (len > 0) {
            // n is what still fits in the buffer; with count 100 and len 60, 28 bytes complete the
            // block and the remaining 32 start the next one.
            int n = Math.min(len, BLOCK_LENGTH - count);
            System.arraycopy(input, inOff, buffer, count, n);
            count += n;
            inOff += n;
            len -= n;
            if (count == BLOCK_LENGTH) {
                processBlock();
            }
        }
    }

    /**
     * count is below 128 on entry because both update methods compress a full buffer at once, so
     * the 0x80 byte always fits; a message whose length is a multiple of 128 therefore gets a
     * block of padding alone.
     */
    public int doFinal(byte[] out, int outOff) {
        // one 0x80 byte, then zeros to the end of the block; no length
        buffer[count++] = (byte) 0x80;
        while (count < BLOCK_LENGTH) {
            buffer[count++] = 0;
        }
        processBlock();

        byte[] h = new byte[32];
        for (int l = 0; l < 8; l++) {
            // The two halves of cv are XORed word by word and written little-endian, giving 32
            // bytes; a 28-byte digest keeps the first 28 of them.
            Pack.intToLittleEndian(cv[l] ^ cv[l + 8], h, l * 4);
        }
        System.arraycopy(h, 0, out, outOff, digestLength);

        reset();

        return digestLength;
    }

    public void reset() {
        // Only a length of 28 selects IV224; any other length starts from IV256.
        System.arraycopy(digestLength == 28 ? IV224 : IV256, 0, cv, 0, 16);
        count = 0;
    }

    private void processBlock() {
        // message expansion
        Pack.littleEndianToInt(buffer, 0, msg[0]);
        Pack.littleEndianToInt(buffer, 64, msg[1]);
        for (int j = 2; j <= STEPS; j++) {
            for (int l = 0; l < 8; l++) {
                msg[j][l] = msg[j - 1][l] + msg[j - 2][TAU[l]];
                msg[j][l + 8] = msg[j - 1][l + 8] + msg[j - 2][TAU[l] + 8];
            }
        }

        for (int j = 0; j < STEPS; j++) {
            // Even steps rotate by 29 and 1, odd steps by 5 and 17.
            int alpha = (j % 2 == 0) ? 29 : 5;
            int beta = (j % 2 == 0) ? 1 : 17;

            for (int l = 0; l < 8; l++) {
                int x = cv[l] ^ msg[j][l];
                int y = cv[l + 8] ^ msg[j][l + 8];

                x += y;
                x = Integer.rotateLeft(x, alpha) ^ SC[j * 8 + l];
                y += x;
                y = Integer.rotateLeft(y, beta);
                x += y;
                y = Integer.rotateLeft(y, GAMMA[l]);

                cv[l] = x;
                cv[l + 8] = y;
            }

            // The copy is needed because the permutation reads words that this loop has already
            // overwritten in cv.
            int[] t = cv.clone();
            for (int l = 0; l < 16; l++) {
                cv[l] = t[SIGMA[l]];
            }
        }

        for (int l = 0; l < 16; l++) {
            cv[l] ^= msg[STEPS][l];
        }

        // Resetting count here lets both update methods and doFinal start the next block at index
        // 0.
        count = 0;
    }
}
