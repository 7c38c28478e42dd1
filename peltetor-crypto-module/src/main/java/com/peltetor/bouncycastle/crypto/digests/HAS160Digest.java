/*
 * Computes a 20-byte message digest, reported as HAS-160, over 64-byte blocks that are read as
 * sixteen little-endian 32-bit words. Bytes pass through update into buffer, and each full block
 * is unpacked into X and mixed by processBlock into the five chaining words in H. Long byte-array
 * input skips buffer and unpacks whole blocks straight from the caller's array. doFinal pads the
 * message, appends the bit length, runs the last block, writes H out and then calls reset, so one
 * instance can hash one message after another. copy and reset(Memoable) duplicate the full state,
 * so a partial hash can be saved and resumed.
 */
package com.peltetor.bouncycastle.crypto.digests;

import org.bouncycastle.crypto.digests.GeneralDigest;
import org.bouncycastle.util.Memoable;

public class HAS160Digest
        extends GeneralDigest {
    private final static int DIGEST_LENGTH = 20;

    /**
     * Slots 0 to 15 hold the current block's message words. Slots 16 to 19 hold XORs of four
     * message words each, which are recomputed at the start of every round and used as extra step
     * inputs.
     */
    private int[] X = new int[20];
    private int xOff;
    /**
     * Chaining state: processBlock adds into these five words after each block, and doFinal emits
     * them as the digest.
     */
    private int H[] = new int[5];
    private byte[] buffer = new byte[64];
    /**
     * Total number of bytes taken in so far. count & 0x3f is the next free position in buffer, and
     * doFinal derives the message bit length from it.
     */
    private int count;

    /**
     * Rotation applied to the first register argument in each of the 20 steps of a round; all four
     * rounds reuse this same list.
     */
    public static final int S10 = 5;
    public static final int S11 = 11;
    public static final int S12 = 7;
    public static final int S13 = 15;
    public static final int S14 = 6;
    public static final int S15 = 13;
    public static final int S16 = 8;
    public static final int S17 = 14;
    public static final int S18 = 7;
    public static final int S19 = 12;
    public static final int S110 = 9;
    public static final int S111 = 11;
    public static final int S112 = 8;
    public static final int S113 = 15;
    public static final int S114 = 6;
    public static final int S115 = 12;
    public static final int S116 = 9;
    public static final int S117 = 14;
    public static final int S118 = 5;
    public static final int S119 = 13;
    /**
     * Rotation applied to a second register after each step, with one amount per round: 10, 17,
     * 25, then 30.
     */
    public static final int S21 = 10;
    public static final int S22 = 17;
    public static final int S23 = 25;
    public static final int S24 = 30;
    public static final int A0 = 1732584193;
    public static final int B0 = -271733879;
    public static final int C0 = -1732584194;
    public static final int D0 = 271733878;
    public static final int E0 = -1009589776;
    /**
     * Additive constant for each round, in round order; the first round adds zero.
     */
    public static final int K0 = 0;
    public static final int K1 = 1518500249;
    public static final int K2 = 1859775393;
    public static final int K3 = -1894007588;

    public HAS160Digest() {
        reset();
    }


    /**
     * Copy constructor.  This will copy the state of the provided
     * message digest.
     */
    public HAS160Digest(HAS160Digest t) {
        // GeneralDigest's copy constructor takes over its own fields. copyState then fills the
        // arrays that this object's field initialisers already allocated.
        super(t);

        copyState(t);
    }

    // the HAS-160 state beside what GeneralDigest copies
    private void copyState(HAS160Digest t) {
        H[0] = t.H[0];
        H[1] = t.H[1];
        H[2] = t.H[2];
        H[3] = t.H[3];
        H[4] = t.H[4];

        // Copies element by element into this instance's own arrays, so the source and the copy do
        // not share mutable state.
        System.arraycopy(t.X, 0, X, 0, t.X.length);
        xOff = t.xOff;
        count = t.count;

        System.arraycopy(t.buffer, 0, buffer, 0, t.buffer.length);
    }

    public String getAlgorithmName() {
        return "HAS-160";
    }

    public int getDigestSize() {
        return DIGEST_LENGTH;
    }

    public void update(byte input) {
        // The byte is stored before the check, so position 63 is already filled when the block is
        // unpacked.
        buffer[count & 0x3f] = input;

        if ((count & 0x3f) == 0x3f) {
            for (int i = 0; i < 16; i++) {
                X[i] = bytesToInt(buffer, i * 4);

            }
            processBlock();
        }

        // count is incremented after processing, so count & 0x3f returns to 0 for the next block.
        count++;
    }

    public void update(byte[] input, int inOff, int len) {
        int inPos = inOff;

        //
        // fill the current block
        //
        while (((count & 0x3f) != 0x3f) && (len > 0)) {
            update(input[inPos++]);
            len--;
        }

        if (len == 0) {
            return;
        }

        //
        // process whole blocks.
        //
        update(input[inPos++]);
        len--;
        // The byte just fed closed the partial block (count 64, len 136 in the example), so count
        // is a multiple of 64 and whole blocks can be unpacked straight from input. The test is
        // strictly greater than 64, so a final exact 64 bytes go through the byte path instead; in
        // the example len goes from 136 to 72, then to 8.
        while (len > 0x40) {
            for (int w = 0; w < 16; w++) {
                X[w] = bytesToInt(input, inPos);
                inPos += 4;
            }

            // count is advanced by hand because buffer is bypassed. The stale bytes left in buffer
            // do no harm, since every slot is rewritten before it is next read.
            count += 64;
            len -= 64;

            processBlock();
        }

        //
        // load in the remainder.
        //
        for (int i = 0; i != len; i++) {
            update(input[i + inPos]);
        }
    }

    /**
     * Left empty because this class's own update and doFinal handle words and length, so these
     * GeneralDigest hooks are not reached through them.
     */
    protected void processWord(byte[] in, int inOff) {
    }

    protected void processLength(long bitLength) {

    }

    public int doFinal(byte[] out, int outOff) {
        // Captured before padding so the length covers only message bytes; for example, 3 bytes
        // gives 24.
        long bitLength = ((long) count << 3);

        //
        // add the pad bytes.
        //
        update((byte) 128);

        // Zero-fills up to position 56, leaving eight bytes for the length. If the 0x80 byte lands
        // at or past position 56, update processes that block and padding continues into a fresh
        // one. For example, count 60 puts 0x80 at 60, zeros 61 to 63, processes the block, then
        // fills 0 to 55.
        while ((count & 0x3f) != 0x38) {
            update((byte) 0);
        }

        //
        // add the original length
        //

        for (int i = 0; i < 14; i++) {
            X[i] = bytesToInt(buffer, i * 4);

        }
        // Words 14 and 15 carry the bit length, low word first, in place of buffer bytes 56 to 63,
        // which update was never given.
        X[14] = (int) ((bitLength & (0xffffffffL)));
        X[15] = (int) ((bitLength >>> 32) & (0xffffffffL));

        processBlock();

        // Each chaining word is written least significant byte first, filling 20 bytes from
        // outOff; out must have that much room.
        unpackWord(H[0], out, outOff);
        unpackWord(H[1], out, outOff + 4);
        unpackWord(H[2], out, outOff + 8);
        unpackWord(H[3], out, outOff + 12);
        unpackWord(H[4], out, outOff + 16);

        // Leaves the instance ready for a new message, so calling doFinal again without new input
        // hashes an empty message rather than repeating the result.
        reset();

        return DIGEST_LENGTH;
    }

    /**
     * reset the chaining variables
     */
    public void reset() {
        // buffer is not cleared, because every slot that update(byte) or doFinal reads is written
        // again after count returns to 0.
        super.reset();

        H[0] = A0;
        H[1] = B0;
        H[2] = C0;
        H[3] = D0;
        H[4] = E0;
        xOff = 0;
        for (int i = 0; i != X.length; i++) {
            X[i] = 0;
        }
        count = 0;
    }


    protected void processBlock() {
        // Runs four rounds of 20 steps over working copies a to e. Each round first sets X[16..19]
        // from message words. In each step a new value is stored in one register and another
        // register is rotated, and the argument lists shift one place per step, so all five
        // registers are updated in turn.
        int a = H[0];
        int b = H[1];
        int c = H[2];
        int d = H[3];
        int e = H[4];

        X[16] = (X[0] ^ X[1] ^ X[2] ^ X[3]);
        X[17] = (X[4] ^ X[5] ^ X[6] ^ X[7]);
        X[18] = (X[8] ^ X[9] ^ X[10] ^ X[11]);
        X[19] = (X[12] ^ X[13] ^ X[14] ^ X[15]);
        e = FF0(a, b, c, d, e, K0, X[18], S10);
        b = rotateLeft(b, S21);
        d = FF0(e, a, b, c, d, K0, X[0], S11);
        a = rotateLeft(a, S21);
        c = FF0(d, e, a, b, c, K0, X[1], S12);
        e = rotateLeft(e, S21);
        b = FF0(c, d, e, a, b, K0, X[2], S13);
        d = rotateLeft(d, S21);
        a = FF0(b, c, d, e, a, K0, X[3], S14);
        c = rotateLeft(c, S21);
        e = FF0(a, b, c, d, e, K0, X[19], S15);
        b = rotateLeft(b, S21);
        d = FF0(e, a, b, c, d, K0, X[4], S16);
        a = rotateLeft(a, S21);
        c = FF0(d, e, a, b, c, K0, X[5], S17);
        e = rotateLeft(e, S21);
        b = FF0(c, d, e, a, b, K0, X[6], S18);
        d = rotateLeft(d, S21);
        a = FF0(b, c, d, e, a, K0, X[7], S19);
        c = rotateLeft(c, S21);
        e = FF0(a, b, c, d, e, K0, X[16], S110);
        b = rotateLeft(b, S21);
        d = FF0(e, a, b, c, d, K0, X[8], S111);
        a = rotateLeft(a, S21);
        c = FF0(d, e, a, b, c, K0, X[9], S112);
        e = rotateLeft(e, S21);
        b = FF0(c, d, e, a, b, K0, X[10], S113);
        d = rotateLeft(d, S21);
        a = FF0(b, c, d, e, a, K0, X[11], S114);
        c = rotateLeft(c, S21);
        e = FF0(a, b, c, d, e, K0, X[17], S115);
        b = rotateLeft(b, S21);
        d = FF0(e, a, b, c, d, K0, X[12], S116);
        a = rotateLeft(a, S21);
        c = FF0(d, e, a, b, c, K0, X[13], S117);
        e = rotateLeft(e, S21);
        b = FF0(c, d, e, a, b, K0, X[14], S118);
        d = rotateLeft(d, S21);
        a = FF0(b, c, d, e, a, K0, X[15], S119);
        c = rotateLeft(c, S21);

        // The rounds differ only in message word order, mixing function, round constant and second
        // rotation amount.
        X[16] = X[3] ^ X[6] ^ X[9] ^ X[12];
        X[17] = X[15] ^ X[2] ^ X[5] ^ X[8];
        X[18] = X[11] ^ X[14] ^ X[1] ^ X[4];
        X[19] = X[7] ^ X[10] ^ X[13] ^ X[0];
        e = FF1(a, b, c, d, e, K1, X[18], S10);
        b = rotateLeft(b, S22);
        d = FF1(e, a, b, c, d, K1, X[3], S11);
        a = rotateLeft(a, S22);
        c = FF1(d, e, a, b, c, K1, X[6], S12);
        e = rotateLeft(e, S22);
        b = FF1(c, d, e, a, b, K1, X[9], S13);
        d = rotateLeft(d, S22);
        a = FF1(b, c, d, e, a, K1, X[12], S14);
        c = rotateLeft(c, S22);
        e = FF1(a, b, c, d, e, K1, X[19], S15);
        b = rotateLeft(b, S22);
        d = FF1(e, a, b, c, d, K1, X[15], S16);
        a = rotateLeft(a, S22);
        c = FF1(d, e, a, b, c, K1, X[2], S17);
        e = rotateLeft(e, S22);
        b = FF1(c, d, e, a, b, K1, X[5], S18);
        d = rotateLeft(d, S22);
        a = FF1(b, c, d, e, a, K1, X[8], S19);
        c = rotateLeft(c, S22);
        e = FF1(a, b, c, d, e, K1, X[16], S110);
        b = rotateLeft(b, S22);
        d = FF1(e, a, b, c, d, K1, X[11], S111);
        a = rotateLeft(a, S22);
        c = FF1(d, e, a, b, c, K1, X[14], S112);
        e = rotateLeft(e, S22);
        b = FF1(c, d, e, a, b, K1, X[1], S113);
        d = rotateLeft(d, S22);
        a = FF1(b, c, d, e, a, K1, X[4], S114);
        c = rotateLeft(c, S22);
        e = FF1(a, b, c, d, e, K1, X[17], S115);
        b = rotateLeft(b, S22);
        d = FF1(e, a, b, c, d, K1, X[7], S116);
        a = rotateLeft(a, S22);
        c = FF1(d, e, a, b, c, K1, X[10], S117);
        e = rotateLeft(e, S22);
        b = FF1(c, d, e, a, b, K1, X[13], S118);
        d = rotateLeft(d, S22);
        a = FF1(b, c, d, e, a, K1, X[0], S119);
        c = rotateLeft(c, S22);
        X[16] = X[12] ^ X[5] ^ X[14] ^ X[7];
        X[17] = X[0] ^ X[9] ^ X[2] ^ X[11];
        X[18] = X[4] ^ X[13] ^ X[6] ^ X[15];
        X[19] = X[8] ^ X[1] ^ X[10] ^ X[3];
        // The third round is the only one that uses FF2; the second and fourth rounds use FF1.
        e = FF2(a, b, c, d, e, K2, X[18], S10);
        b = rotateLeft(b, S23);
        d = FF2(e, a, b, c, d, K2, X[12], S11);
        a = rotateLeft(a, S23);
        c = FF2(d, e, a, b, c, K2, X[5], S12);
        e = rotateLeft(e, S23);
        b = FF2(c, d, e, a, b, K2, X[14], S13);
        d = rotateLeft(d, S23);
        a = FF2(b, c, d, e, a, K2, X[7], S14);
        c = rotateLeft(c, S23);
        e = FF2(a, b, c, d, e, K2, X[19], S15);
        b = rotateLeft(b, S23);
        d = FF2(e, a, b, c, d, K2, X[0], S16);
        a = rotateLeft(a, S23);
        c = FF2(d, e, a, b, c, K2, X[9], S17);
        e = rotateLeft(e, S23);
        b = FF2(c, d, e, a, b, K2, X[2], S18);
        d = rotateLeft(d, S23);
        a = FF2(b, c, d, e, a, K2, X[11], S19);
        c = rotateLeft(c, S23);
        e = FF2(a, b, c, d, e, K2, X[16], S110);
        b = rotateLeft(b, S23);
        d = FF2(e, a, b, c, d, K2, X[4], S111);
        a = rotateLeft(a, S23);
        c = FF2(d, e, a, b, c, K2, X[13], S112);
        e = rotateLeft(e, S23);
        b = FF2(c, d, e, a, b, K2, X[6], S113);
        d = rotateLeft(d, S23);
        a = FF2(b, c, d, e, a, K2, X[15], S114);
        c = rotateLeft(c, S23);
        e = FF2(a, b, c, d, e, K2, X[17], S115);
        b = rotateLeft(b, S23);
        d = FF2(e, a, b, c, d, K2, X[8], S116);
        a = rotateLeft(a, S23);
        c = FF2(d, e, a, b, c, K2, X[1], S117);
        e = rotateLeft(e, S23);
        b = FF2(c, d, e, a, b, K2, X[10], S118);
        d = rotateLeft(d, S23);
        a = FF2(b, c, d, e, a, K2, X[3], S119);
        c = rotateLeft(c, S23);
        X[16] = X[7] ^ X[2] ^ X[13] ^ X[8];
        X[17] = X[3] ^ X[14] ^ X[9] ^ X[4];
        X[18] = X[15] ^ X[10] ^ X[5] ^ X[0];
        X[19] = X[11] ^ X[6] ^ X[1] ^ X[12];
        e = FF1(a, b, c, d, e, K3, X[18], S10);
        b = rotateLeft(b, S24);
        d = FF1(e, a, b, c, d, K3, X[7], S11);
        a = rotateLeft(a, S24);
        c = FF1(d, e, a, b, c, K3, X[2], S12);
        e = rotateLeft(e, S24);
        b = FF1(c, d, e, a, b, K3, X[13], S13);
        d = rotateLeft(d, S24);
        a = FF1(b, c, d, e, a, K3, X[8], S14);
        c = rotateLeft(c, S24);
        e = FF1(a, b, c, d, e, K3, X[19], S15);
        b = rotateLeft(b, S24);
        d = FF1(e, a, b, c, d, K3, X[3], S16);
        a = rotateLeft(a, S24);
        c = FF1(d, e, a, b, c, K3, X[14], S17);
        e = rotateLeft(e, S24);
        b = FF1(c, d, e, a, b, K3, X[9], S18);
        d = rotateLeft(d, S24);
        a = FF1(b, c, d, e, a, K3, X[4], S19);
        c = rotateLeft(c, S24);
        e = FF1(a, b, c, d, e, K3, X[16], S110);
        b = rotateLeft(b, S24);
        d = FF1(e, a, b, c, d, K3, X[15], S111);
        a = rotateLeft(a, S24);
        c = FF1(d, e, a, b, c, K3, X[10], S112);
        e = rotateLeft(e, S24);
        b = FF1(c, d, e, a, b, K3, X[5], S113);
        d = rotateLeft(d, S24);
        a = FF1(b, c, d, e, a, K3, X[0], S114);
        c = rotateLeft(c, S24);
        e = FF1(a, b, c, d, e, K3, X[17], S115);
        b = rotateLeft(b, S24);
        d = FF1(e, a, b, c, d, K3, X[11], S116);
        a = rotateLeft(a, S24);
        c = FF1(d, e, a, b, c, K3, X[6], S117);
        e = rotateLeft(e, S24);
        b = FF1(c, d, e, a, b, K3, X[1], S118);
        d = rotateLeft(d, S24);
        a = FF1(b, c, d, e, a, K3, X[12], S119);
        c = rotateLeft(c, S24);

        // Feed-forward: the round output is added into the chaining words, wrapping modulo 2^32 as
        // int addition does.
        H[0] += a;
        H[1] += b;
        H[2] += c;
        H[3] += d;
        H[4] += e;

        // Clears the message words after use; nothing reads X again until the next block refills
        // slots 0 to 15.
        for (int idx = 0; idx < X.length; idx++) {
            X[idx] = 0;
        }
    }

    /**
     * Rotates a 32-bit word left by n; every rotation amount used here lies between 5 and 30.
     */
    private int rotateLeft(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

    /**
     * Bitwise choice: each set bit of b selects the matching bit of c, and each clear bit selects
     * the bit of d. As in every step function here, the result is rotated a plus that value, e,
     * the message word and the round constant.
     */
    private int FF0(int a, int b, int c, int d, int e, int k, int x, int s) {
        return rotateLeft(a, s) + ((b & c) ^ ((~b) & d)) + e + x + k;
    }

    /**
     * Parity of b, c and d, used by the second and fourth rounds.
     */
    private int FF1(int a, int b, int c, int d, int e, int k, int x, int s) {
        return rotateLeft(a, s) + (b ^ c ^ d) + e + x + k;
    }

    /**
     * Computes (b | ~d) ^ c; used only by the third round.
     */
    private int FF2(int a, int b, int c, int d, int e, int k, int x, int s) {
        return rotateLeft(a, s) + ((b | (~d)) ^ c) + e + x + k;
    }

    /**
     * Little-endian read: bytes 01 02 03 04 give 0x04030201. The masks drop the sign extension
     * Java applies when a negative byte is shifted.
     */
    private int bytesToInt(byte[] bs, int offset) {
        return
                (((bs[offset]) & 0xff))
                        | ((bs[offset + 1] << 8) & 0xff00)
                        | ((bs[offset + 2] << 16) & 0xff0000)
                        | ((bs[offset + 3] << 24) & 0xff000000);

    }

    private void intToBytes(byte[] bs, int offset, int value) {
        bs[offset] = (byte) (value & 0xff);
        bs[offset + 1] = (byte) ((value >>> 8) & 0xff);
        bs[offset + 2] = (byte) ((value >>> 16) & 0xff);
        bs[offset + 3] = (byte) ((value >>> 24) & 0xff);
    }

    /**
     * Casting to byte keeps the low eight bits, so words come out least significant byte first,
     * matching bytesToInt.
     */
    private void unpackWord(int word, byte[] out, int outOff) {
        out[outOff] = (byte) word;
        out[outOff + 1] = (byte) (word >>> 8);
        out[outOff + 2] = (byte) (word >>> 16);
        out[outOff + 3] = (byte) (word >>> 24);
    }

    /**
     * return a clone of this object without affecting the
     * state of this object.
     *
     * @return a clone of this object.
     */
    public Memoable copy() {
        // The copy constructor duplicates both GeneralDigest's state and this class's arrays and
        // counters.
        return new HAS160Digest(this);
    }

    /**
     * Restores the state of other into this instance, and an argument that is not a HAS160Digest
     * fails the cast with ClassCastException. copyIn restores the fields GeneralDigest keeps, and
     * copyState restores the rest.
     */
    public void reset(Memoable other) {
        HAS160Digest d = (HAS160Digest) other;

        copyIn(d);
        copyState(d);
    }


}
