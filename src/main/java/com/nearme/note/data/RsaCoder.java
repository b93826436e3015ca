/*
 * Performs RSA encryption and signing on strings, taking keys as Base64 text (X.509 for public
 * keys, PKCS#8 for private keys) and encoding ciphertext and signatures as Base64. encrypt uses
 * the public key and decrypt the matching private key; both build an RSA/ECB/PKCS1Padding cipher
 * and hand it to crypt, which feeds the input through block by block. sign and doCheck pair the
 * same way, using SHA1WithRSA over UTF-8 bytes. encrypt, decrypt, sign and doCheck catch every
 * exception, print it and return null or false.
 */
package com.nearme.note.data;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RsaCoder {

	// 非对称加密密钥算法
	private static final String ALGORITHM = "RSA";

	/**
	 * Shared by sign and doCheck, so a signature verifies only against one made with this same
	 * algorithm.
	 */
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * 得到公钥
	 * 
	 * @param algorithm
	 *            加密算法
	 * @param bysKey
	 *            密钥字符串
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws Exception
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm,
			String bysKey) throws NoSuchAlgorithmException, Exception {
		// The text must be Base64 of an X.509 encoded public key; a malformed key makes
		// generatePublic throw, and the exception passes to the caller.
		byte[] decodedKey = Base64.decode(bysKey,Base64.DEFAULT);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(decodedKey);

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

		return keyFactory.generatePublic(x509);
	}

	/**
	 * 得到私钥
	 * 
	 * @param algorithm
	 *            加密算法
	 * @param key
	 *            密钥字符串
	 * 
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(
			String algorithm, String key) throws Exception {

		// Expects Base64 of a PKCS#8 encoded private key; any other structure makes
		// generatePrivate throw InvalidKeySpecException.
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

		return privateKey;
	}

	/**
	 * 得到密钥字符串（经过base64编码）
	 * 
	 * @return base64编码的密钥
	 */
	public static String getKeyString(Key key) throws Exception {
		// For standard RSA keys getEncoded yields X.509 for public keys and PKCS#8 for private
		// keys, so this text can be fed back to the parsers above.
		String result = Base64.encodeToString(key.getEncoded(),Base64.DEFAULT);
		return result;
	}

	/**
	 * <p>
	 * 分段加解密
	 * </p>
	 * 
	 * @param content
	 *            源数据
	 * @param cipher
	 *            已初始化的Cipher
	 * @return
	 *            处理后的数据
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	private static byte[] crypt(byte[] content, Cipher cipher)throws IOException, GeneralSecurityException
    {
        // Each input block is encrypted or decrypted with its own doFinal call, and each result is
        // written directly after the previous one.
        int nBlockSize = cipher.getBlockSize();// 获得加密块大小
        int nOutputSize = cipher.getOutputSize(nBlockSize);// 获得加密块加密后块大小

        // With a block size of 100 and 250 input bytes, nLeavedSize is 50 and nBlocksNum is 3, so
        // the loop below consumes 100, 100 and then 50 bytes.
        int nLeavedSize = content.length % nBlockSize;
        int nBlocksNum = nLeavedSize == 0 ? content.length / nBlockSize
                : content.length / nBlockSize + 1;
        // When decrypting, a block's output can be shorter than nOutputSize, so only the bytes
        // actually written are returned.
        byte[] encrypted = new byte[nBlocksNum * nOutputSize];// 初始化的时候进行数组初始化

        // 分段加密，每段结果依次写入输出缓冲区
        int InSize = 0;
        // InSize is the read offset, OutSize the write offset and LeavedSize the count of bytes
        // not yet consumed; the last block takes whatever remains.
        int OutSize = 0;
        int LeavedSize = content.length;
        for (int iIndex = 0; iIndex < nBlocksNum; iIndex++)
        {
            if (LeavedSize >= nBlockSize)
            {
                OutSize += cipher.doFinal(content, InSize, nBlockSize,
                        encrypted, OutSize);
                InSize = InSize + nBlockSize;
                LeavedSize = LeavedSize - nBlockSize;
            }
            else
            {
                OutSize += cipher.doFinal(content, InSize, LeavedSize,
                        encrypted, OutSize);

                InSize = InSize + LeavedSize;
                LeavedSize = LeavedSize - LeavedSize;

            }
        }

        return Arrays.copyOf(encrypted, OutSize);

    }
	
	public static String decrypt(String content, String key) {
		// Null content gives null, and so does an unparsable key or ciphertext, because every
		// exception is caught below.
		if (null == content) {
			return null;
		}
		try {
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// The key argument is parsed as a PKCS#8 private key, the counterpart of the public
			// key given to encrypt.
			PrivateKey pubkey = getPrivateKey(ALGORITHM, key);
			cipher.init(Cipher.DECRYPT_MODE, pubkey);
			byte[] plaintext = Base64.decode(content,Base64.DEFAULT);
			byte[] output = crypt(plaintext, cipher);
			// The bytes are decoded with the platform default charset, while encrypt uses UTF-8.
			// trim() removes any real leading or trailing whitespace.
			String raw = new String(output);
			return  raw.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String encrypt(String content,String publickey) {
		// Null content or a bad key throws inside the try and yields null, so callers must check
		// for null.
		try {
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			PublicKey pubkey = getPublicKeyFromX509(ALGORITHM,publickey);
			cipher.init(Cipher.ENCRYPT_MODE, pubkey);
			byte[] plaintext = content.getBytes("UTF-8");
			byte[] output = crypt(plaintext, cipher);
			return Base64.encodeToString(output,Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/* 
     * RSA签名 
     * @param content 待签名数据 
     * @param privateKey 私钥 
     * @return 签名值 
     */ 
    public static String sign(String content, String privateKey) { 
            // Signs the UTF-8 bytes of content with a Base64 PKCS#8 private key and returns the
            // signature as Base64, or null if any step throws.
            String charset = "utf-8"; 
        try { 
        	PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64.decode(privateKey,Base64.DEFAULT) ); 
            KeyFactory keyf = KeyFactory.getInstance("RSA"); 
            PrivateKey priKey = keyf.generatePrivate(priPKCS8); 
     
            java.security.Signature signature = java.security.Signature 
                .getInstance(SIGN_ALGORITHMS); 
     
            signature.initSign(priKey); 
            signature.update( content.getBytes(charset) ); 
     
            byte[] signed = signature.sign(); 
     
            return Base64.encodeToString(signed,Base64.DEFAULT);
        } catch (Exception e) { 
            e.printStackTrace();
        } 
         
        return null; 
    }
 
    public static boolean doCheck(String content, String sign,String publicKey) { 
        // Any failure, including a malformed key, bad Base64 in sign or a null argument, returns
        // false, so false does not tell a wrong signature from bad input.
        try { 
    		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
    		byte[] encodedKey = Base64.decode(publicKey,Base64.DEFAULT);
    		PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
     
            java.security.Signature signature = java.security.Signature 
                .getInstance(SIGN_ALGORITHMS); 
     
            signature.initVerify(pubKey); 
            // The content must be encoded as UTF-8 here as in sign, or the bytes differ and
            // verification fails.
            signature.update(content.getBytes("utf-8")); 
     
            boolean bverify = signature.verify( Base64.decode(sign,Base64.DEFAULT) ); 
            return bverify; 
             
        } catch (Exception e) { 
            e.printStackTrace();
        } 
     
        return false; 
    } 
	
}
