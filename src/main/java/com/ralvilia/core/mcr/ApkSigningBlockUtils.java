/*
 * Holds the checked exception that ZipFooterUtil throws when it can't find or parse the ZIP end
 * record or the signing block.
 */
package com.ralvilia.core.mcr;

/**
 * APK签名块相关的异常
 */
final class ApkSigningBlockUtils {

    static class SignatureNotFoundException extends Exception {
        SignatureNotFoundException(String message) {
            super(message);
        }
    }
}
