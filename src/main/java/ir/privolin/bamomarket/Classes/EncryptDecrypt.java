/*
 * Encrypts and decrypts strings with the DESede cipher, using one key built in the constructor
 * from a fixed string, and carries ciphertext as Base64 text. encrypt returns null on any failure,
 * while decrypt falls back to returning its input. Callers can therefore pass both encrypted and
 * plain values to decrypt.
 */
package ir.privolin.bamomarket.Classes;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptDecrypt {

    private static final String UNICODE_FORMAT = "UTF8";
    public static final String DESEDE_ENCRYPTION_SCHEME = "DESede";
    private KeySpec ks;
    private SecretKeyFactory skf;
    private Cipher cipher;
    private byte[] arrayBytes;
    private String myEncryptionKey;
    private String myEncryptionScheme;
    private SecretKey key;

    /**
     * The key comes from the UTF-8 bytes of the key string, and DESedeKeySpec needs at least 24 of
     * them. If setup fails, the exception is printed and cipher and key stay null, so every later
     * call ends in its catch block.
     */
    public EncryptDecrypt()
    {
        try {
            myEncryptionKey = "YOUR_24_BYTE_DESEDE_KEY_HERE";
            myEncryptionScheme = DESEDE_ENCRYPTION_SCHEME;
            arrayBytes = myEncryptionKey.getBytes(UNICODE_FORMAT);
            ks = new DESedeKeySpec(arrayBytes);
            skf = SecretKeyFactory.getInstance(myEncryptionScheme);
            cipher = Cipher.getInstance(myEncryptionScheme);
            key = skf.generateSecret(ks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String unencryptedString) {
        String encryptedString = null;
        try {
            // The single Cipher is re-initialised on each call, so one instance must not be used
            // from several threads at once.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plainText = unencryptedString.getBytes(UNICODE_FORMAT);
            byte[] encryptedText = cipher.doFinal(plainText);
            encryptedString = new String(Base64.encodeBase64(encryptedText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    public String decrypt(String encryptedString) {
        String decryptedText = null;
        try {
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Base64 text is decoded back to raw ciphertext before the cipher runs.
            byte[] encryptedText = Base64.decodeBase64(encryptedString.getBytes());
            byte[] plainText = cipher.doFinal(encryptedText);
            decryptedText = new String(plainText);
        } catch (Exception ignore) {
            // input that can't be decrypted is returned unchanged
            decryptedText = encryptedString;
        }
        return decryptedText;
    }
}
