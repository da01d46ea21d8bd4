/*
 * Encrypts a string with RSA under one public key embedded in the class and returns the ciphertext
 * as Base64 text with no line breaks. The key text is Base64-decoded into an X.509 key spec,
 * turned into a PublicKey by a KeyFactory, and then used by a PKCS#1-padded RSA cipher.
 */
package co.paystack.android.d;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class b_2 {

    private static String a = "RSA";
    private static String b = "RSA/ECB/PKCS1Padding";

    public static String a(String data) {
        return new String(Base64.encode(a(data, b("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANIsL+RHqfkBiKGn/D1y1QnNrMkKzxWP2wkeSokw2OJrCI+d6YGJPrHHx+nmb/Qn885/R01Gw6d7M824qofmCvkCAwEAAQ==")), Base64.NO_WRAP));
    }

    /**
     * Any exception during encryption is printed and the method returns null instead of throwing.
     */
    private static byte[] a(String data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(b);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static PublicKey b(String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(a);

            byte[] encodedKey = Base64.decode(publicKey, Base64.NO_WRAP);
            return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            // Key parsing failures are rethrown as co.paystack.android.b.a_2 carrying the cause's
            // message.
            throw new co.paystack.android.b.a_2("Invalid public key: " + e.getMessage());
        }
    }
}
