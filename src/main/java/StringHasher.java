/**
 * Hashes a string into a code of at least nine upper-case letters,
 * using a SHA-1-like digest.
 */
final class StringHasher {

    /** Message schedule and block buffers. */
    private long[] words = new long[80];
    private byte[] block = new byte[320];

    /** Write position in {@link #words} while the schedule is built. */
    private int wordPos;
    /** Read positions in {@link #words} for the schedule recurrence. */
    private int tapA, tapB, tapC, tapD;
    private long stateA, stateB, stateC, stateD, stateE;
    private long temp;

    /**
     * @param x first word
     * @param y second word
     * @param z third word
     * @return x AND y XOR (x NOT and z)
     */
    private static long choose(long x, long y, long z) {
        return ((x & (y ^ z)) ^ z);
    }

    /**
     * @param x first word
     * @param y second word
     * @param z third word
     * @return x XOR y XOR z
     */
    private static long parity(long x, long y, long z) {
        return (x ^ y ^ z);
    }

    /**
     * @param x first word
     * @param y second word
     * @param z third word
     * @return x AND y XOR x AND z XOR y AND z
     */
    private static long majority(long x, long y, long z) {
        return ((x & y) | (z & (x | y)));
    }

    /**
     * This is same as the parity function.
     *
     * @param x first word
     * @param y second word
     * @param z third word
     * @return x XOR y XOR z
     */
    private static long xorTriple(long x, long y, long z) {
        return (x ^ y ^ z);
    }

    /**
     * Rotates the low 32 bits of {@code x} left by {@code b} (1, 5 or 30)
     * without truncating the result to 32 bits.
     */
    private static long rotateLeft(int b, long x) {
        x &= ~0;

        long tmp = 0;
        if (b == 1) {
            tmp |= (x >> 31) & 0x00000001;
        }
        if (b == 5) {
            tmp |= (x >> 27) & 0x0000001F;
        }
        if (b == 30) {
            tmp |= (x >> 2) & 0x3FFFFFFF;
        }

        return (x << b) | tmp;
    }

    /**
     * One round step with the choose function, using the next word
     * already in the schedule.
     */
    private void roundStep(long k) {
        long d1 = rotateLeft(5, stateA) + choose(stateB, stateC, stateD) + stateE
                + words[wordPos++] + k;
        temp = d1;
        stateE = stateD;
        stateD = stateC;
        stateC = rotateLeft(30, stateB);
        stateB = stateA;
        stateA = temp;
    }

    /**
     * One round step that also extends the schedule; {@code func} selects
     * the bit function.
     */
    private void roundWithFunction(int func, long k) {

        temp = words[tapA++] ^ words[tapB++] ^ words[tapC++] ^ words[tapD++];
        switch (func) {
            case 0:
                temp = rotateLeft(5, stateA) + choose(stateB, stateC, stateD)
                        + stateE + (words[wordPos++] = rotateLeft(1, temp)) + k;
                break;
            case 1:
                temp = rotateLeft(5, stateA) + parity(stateB, stateC, stateD)
                        + stateE + (words[wordPos++] = rotateLeft(1, temp)) + k;
                break;
            case 2:
                temp = rotateLeft(5, stateA) + majority(stateB, stateC, stateD)
                        + stateE + (words[wordPos++] = rotateLeft(1, temp)) + k;
                break;
            case 3:
                temp = rotateLeft(5, stateA) + xorTriple(stateB, stateC, stateD)
                        + stateE + (words[wordPos++] = rotateLeft(1, temp)) + k;
                break;
        }

        stateE = stateD;
        stateD = stateC;
        stateC = rotateLeft(30, stateB);
        stateB = stateA;
        stateA = temp;
    }

    /**
     * Digests {@code input} and returns the low 32 bits of the first
     * state word.
     */
    private long digestToLong(String input) {
        boolean finished;
        boolean padAppended = false;
        char[] data = input.toCharArray();
        int readHead = 0;
        long H1 = 0x67452301L, H2 = 0xefcdab89L, H3 = 0x98badcfeL, H4 = 0x10325476L, H5 = 0xc3d2e1f0L;
        int bitCountWord1 = 0, bitCountWord2 = 0;

        int totalLength = data.length;

        do {
            int chunkLimit = totalLength < 64 ? totalLength : 64;
            totalLength -= chunkLimit;

            /* Byte-cast a block's chars into block. */
            for (int i = 0; i < chunkLimit; ++i) {
                block[i] = (byte) data[readHead++];
            }

            if (chunkLimit < 64) {
                bitCountWord1 += 8 * chunkLimit;
                if (bitCountWord1 < 8 * chunkLimit) {
                    bitCountWord2++;
                }
                int cursor = chunkLimit;
                if (cursor < 64 && !padAppended) {
                    block[cursor++] = (byte) 0x80;
                    padAppended = true;
                }
                for (int i = cursor; i < 64; i++) {
                    block[i] = 0;
                }

                byte[] bytePadBuffer = new byte[4];
                for (int offset = 0; offset < 64; offset += 4) {
                    for (int i = 0; i < 4; i++) {
                        bytePadBuffer[i] = block[offset + i];
                    }
                    words[offset / 4] = 0;
                    words[offset / 4] = (words[offset / 4] | bytePadBuffer[0]) << 8;
                    words[offset / 4] = (words[offset / 4] | (bytePadBuffer[1] & 0xFF)) << 8;
                    words[offset / 4] = ((words[offset / 4] | (bytePadBuffer[2] & 0xFF)) << 8) | (bytePadBuffer[3] & 0xFF);
                }

                /* Another block is needed when the bit count does not fit here. */
                finished = cursor <= 56;
                if (cursor <= 56) {
                    words[14] = bitCountWord2;
                    words[15] = bitCountWord1;
                }
            } else {
                finished = false;
                bitCountWord1 += 8 * 64;
                if (bitCountWord1 < 8 * 64) {
                    bitCountWord2++;
                }
                byte[] bytePadBuffer = new byte[4];

                for (int i = 0; i < 64; i += 4) {
                    for (int j = 0; j < 4; j++) {
                        bytePadBuffer[j] = block[i + j];
                    }
                    words[i / 4] = 0;
                    words[i / 4] = (words[i / 4] | bytePadBuffer[0]) << 8;
                    words[i / 4] = (words[i / 4] | (bytePadBuffer[1] & 0xFF)) << 8;
                    words[i / 4] = ((words[i / 4] | (bytePadBuffer[2] & 0xFF)) << 8) | (bytePadBuffer[3] & 0xFF);
                }
            }

            wordPos = 0;

            stateA = H1;
            stateB = H2;
            stateC = H3;
            stateD = H4;
            stateE = H5;

            /* Round 1 */
            long k = 0x5A827999L;
            for (int j = 1; j <= 4; j++) {
                roundStep(k);
                roundStep(k);
                roundStep(k);
                roundStep(k);
            }

            tapA = 13;
            tapB = 8;
            tapC = 2;
            tapD = 0;

            roundWithFunction(0, k);
            roundWithFunction(0, k);
            roundWithFunction(0, k);
            roundWithFunction(0, k);

            /* Round 2 */
            k = 0x6ED9EBA1L;
            for (int j = 1; j <= 20; j++) {
                roundWithFunction(1, k);
            }

            /* Round 3 */
            k = 0x8F1BBCDCL;
            for (int j = 1; j <= 20; j++) {
                roundWithFunction(2, k);
            }

            /* Round 4 */
            k = 0xCA62C1D6L;
            for (int j = 1; j <= 20; j++) {
                roundWithFunction(3, k);
            }
            H1 += stateA;
            H2 += stateB;
            H3 += stateC;
            H4 += stateD;
            H5 += stateE;

            System.gc();

        } while (!finished);

        /* discard buffers and internal state */
        words = null;
        block = null;
        stateA = 0;
        stateB = 0;
        stateC = 0;
        stateD = 0;
        stateE = 0;
        temp = 0;
        wordPos = 0;
        tapA = 0;
        tapB = 0;
        tapC = 0;
        tapD = 0;

        int tempLo = (int) (H1 & 0xFFFF);
        int tempHi = (int) ((H1 >> 16) & 0xFFFFF);
        String hexHigh = Integer.toHexString(tempHi);
        String hexLo = null;

        int currentlen = new String(hexHigh).length();
        if (currentlen > 4) {
            hexHigh = hexHigh.substring(currentlen - 4);
        } else if (currentlen < 4) {
            for (int i = 0; i < 4 - currentlen; i++) {
                hexHigh = new StringBuffer().append("0").append(hexHigh)
                        .toString();
            }
        }
        hexLo = new String(Integer.toHexString(tempLo));
        currentlen = new String(hexLo).length();
        if (currentlen > 4) {
            hexLo = hexLo.substring(currentlen - 4);
        } else if (currentlen < 4) {
            for (int i = 0; i < 4 - currentlen; i++) {
                hexLo = new StringBuffer().append("0").append(hexLo).toString();
            }
        }
        return Long.parseLong(
                new StringBuffer().append(hexHigh).append(hexLo).toString(),
                16);
    }

    /**
     * Hash {@code input} to a string of at least nine upper-case letters,
     * padded with 'Z'.
     */
    public final String encode(String input) {
        long digest = digestToLong(input);
        String encoded = toBase26(digest);
        int encodedLength = encoded.length();
        int paddingCount = (8 + 1 > encodedLength) ? 8 + 1 - encodedLength : 0;
        for (int i = 0; i < paddingCount; i++) {
            encoded = new StringBuffer().append(encoded).append("Z").toString();
        }
        return encoded;
    }

    /**
     * Decomposes {@code number} into its base-26 digits (most significant first).
     */
    private static String toBase26(long number) {
        long remainder = 0;
        String alphaPart = "";
        long quotient = number;
        do {
            remainder = quotient % 26;
            alphaPart = new StringBuffer().append(letterFor((int) remainder)).append(
                    alphaPart).toString();
            quotient = (quotient - remainder) / 26;
        } while (quotient > 25);

        alphaPart = new StringBuffer().append(letterFor((int) quotient)).append(
                alphaPart).toString();
        return alphaPart;
    }

    private static String letterFor(int offset) {
        return String.valueOf((char) ('A' + offset));
    }
}
