package com.zalrivio.lib.utils;

/** The SMS config's cipher (a StringCipher). */
public class Crypto extends StringCipher {
    public Crypto(String key) {
        super(key);
    }
}
