/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex. Each byte
 * becomes two characters, so a successful result is always 32 characters long. If the algorithm or
 * encoding is unavailable, it returns a fixed message text in place of the hash rather than
 * throwing.
 */
package com.example.mentaldrillapp.okhttp.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecretUtil {
    /**
     *
     * @param info
     * 使用md5原理，将传入的字符串加密
     * @return
     */
    public static String getMD5Result(String info){

        // A null info throws NullPointerException from getBytes, since only the two checked
        // exceptions are caught.
        try {

            //生成字符串摘要
        MessageDigest instance=MessageDigest.getInstance("MD5");

            //将info转换成byte数组进行MD5算法的加密
            byte[] bs=info.getBytes("UTF-8");
            //生成MD5加密结果
            byte[] result=instance.digest(bs);
            //使用十六进制将结果打印出来
        return getString(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "不支持此种加密方式";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "不支持的编码格式";

        }




    };

    private static String getString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
           // Masking turns the signed byte into 0..255, so byte -1 becomes 255 instead of a
           // negative int that would print as ffffffff.
           int num=bytes[i] & 0xff;
           // Values 0..15 get a leading zero, because toHexString gives them only one digit; 10
           // gives "a", which becomes "0a".
           if(num<=0x0f){
               builder.append(0);
           }
           builder.append(Integer.toHexString(num));
        }
        // toHexString already yields lowercase digits, so the whole string is lowercase hex.
        return builder.toString().toLowerCase();
    }

}
