/*
 * RSA-encrypts text under a public key stored as Base64 text and returns the ciphertext
 * Base64-encoded. Each entry point registers the BouncyCastleProvider, decodes its key string,
 * builds the key with createPublicKey and passes it to encrypt. The two entry points differ only
 * in using the instance field or the static copy. Both read the gateway.key system property with
 * the same default.
 */
package com.raldezo.security;

import cz.msebera.android.httpclient.extras.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class Encryptor {

    /**
     * Read once at class load, so a gateway.key set later reaches only the instance field.
     */
    public static String second_encodedPublicKey = System.getProperty("gateway.key", "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAiuOcQfXSTiUW8iGx3+nI" +
            "mdtthajC8U1juF8/J3c+yf8kzObryBL1csbGQhyFDTchejA/e70asg53lZqG" +
            "l32CkkY4vKiAZg1EJXZ8iVA9YQoJtnJmMqajvRuIVjWDan36T+tVIPwhexk+" +
            "wfrb9TLN9+6VI1IRuD968dVoZBI3A9GTrCAOABoeru4nSKYpHgAUbYCcPd3G" +
            "iDGqjQsEACZ7SQAip5ydq75Lm+mn23S1ng0836hINWrAC7Irgy1brdM3wCTU" +
            "qwBxUT3K+Svkz89kEMhISL1ity6uJnRUeyFBa+fj2Xeopk2fDO4Jylap/3ub" +
            "GkjZyFsZDyWjO7gMt2jUosesH0S793jGY3x3Ok15h84dkoshI8xkjrGvLHuf" +
            "At5/D944SNQoXX4nWs190GUkKhhbgmELGxdNWU0MMHE6oUdahzZs4aBLU8y3" +
            "K7rI5Tpnkv5j2Hd3e/VHY+JkTsoTqKzsdfeZXlTXMIgg3ua6ctgQNWQHv2xy" +
            "P+hp2X5WnBaKOYzMxL9y5YHZTvEf7PZXdrmirwQuVuBkxOtFACSaI3FeQXxT" +
            "4aKZTXTHj1Yq0HQVtZukcts1VjRBI5YcxwQyuo9ReYCpa7Ix9UAGlUxVgrm1" +
            "onwXBKIK8kiyBzF0wytGSzpZ7keR3Q8KYNAnuyKuTi6d9GVs5EdfpBrjkClw" +
            "L5kCAwEAAQ==");

    /**
     * Returns the Base64 ciphertext under encodedPublicKey, or the empty string when any step
     * throws; the exception is only printed.
     */
    public String encryptRSA(String toEncrypt){
        String result="";
        // Must precede createPublicKey and encrypt, which ask for the provider named "SC";
        // addProvider adds nothing when that name is already installed, so repeat calls do not
        // stack.
        Security.addProvider(new BouncyCastleProvider());

        byte[] encryptedBytes;
        try {
            encryptedBytes = encrypt(toEncrypt, createPublicKey(Base64.decode(encodedPublicKey.getBytes(), Base64.NO_PADDING)));
            result = new String(Base64.encode(encryptedBytes, Base64.NO_PADDING));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same steps as encryptRSA, static and keyed by second_encodedPublicKey.
     */
    public static String second_encryptRSA(String toEncrypt){
        String result="";
        Security.addProvider(new BouncyCastleProvider());

        byte[] encryptedBytes;
        try {
            encryptedBytes = encrypt(toEncrypt, createPublicKey(Base64.decode(second_encodedPublicKey.getBytes(), Base64.NO_PADDING)));
            result = new String(Base64.encode(encryptedBytes, Base64.NO_PADDING));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Read at each construction, so a gateway.key set after class load still reaches encryptRSA on
     * new Encryptor objects.
     */
    public String encodedPublicKey = System.getProperty("gateway.key", "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAiuOcQfXSTiUW8iGx3+nI" +
            "mdtthajC8U1juF8/J3c+yf8kzObryBL1csbGQhyFDTchejA/e70asg53lZqG" +
            "l32CkkY4vKiAZg1EJXZ8iVA9YQoJtnJmMqajvRuIVjWDan36T+tVIPwhexk+" +
            "wfrb9TLN9+6VI1IRuD968dVoZBI3A9GTrCAOABoeru4nSKYpHgAUbYCcPd3G" +
            "iDGqjQsEACZ7SQAip5ydq75Lm+mn23S1ng0836hINWrAC7Irgy1brdM3wCTU" +
            "qwBxUT3K+Svkz89kEMhISL1ity6uJnRUeyFBa+fj2Xeopk2fDO4Jylap/3ub" +
            "GkjZyFsZDyWjO7gMt2jUosesH0S793jGY3x3Ok15h84dkoshI8xkjrGvLHuf" +
            "At5/D944SNQoXX4nWs190GUkKhhbgmELGxdNWU0MMHE6oUdahzZs4aBLU8y3" +
            "K7rI5Tpnkv5j2Hd3e/VHY+JkTsoTqKzsdfeZXlTXMIgg3ua6ctgQNWQHv2xy" +
            "P+hp2X5WnBaKOYzMxL9y5YHZTvEf7PZXdrmirwQuVuBkxOtFACSaI3FeQXxT" +
            "4aKZTXTHj1Yq0HQVtZukcts1VjRBI5YcxwQyuo9ReYCpa7Ix9UAGlUxVgrm1" +
            "onwXBKIK8kiyBzF0wytGSzpZ7keR3Q8KYNAnuyKuTi6d9GVs5EdfpBrjkClw" +
            "L5kCAwEAAQ==");

    /**
     * Encrypts the default-charset bytes of text in one doFinal, so the text must fit one RSA
     * block for the key; any failure, such as oversized text or no SC provider, is printed and
     * null returned.
     */
    public static byte[] encrypt(String text, PublicKey key) {
        byte[] cipherText = null;
        try{
            final Cipher cipher = Cipher.getInstance("RSA", "SC");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherText = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }




    /**
     * Parses X.509 SubjectPublicKeyInfo bytes through the SC provider; bad bytes or an
     * unregistered provider throw GeneralSecurityException to the caller.
     */
    public static PublicKey createPublicKey(byte[] encodedKey)
            throws GeneralSecurityException {
        final X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                encodedKey);
        final KeyFactory kf = KeyFactory.getInstance("RSA", "SC");
        return kf.generatePublic(publicKeySpec);
    }
}
