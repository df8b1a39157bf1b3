package com.tencent.rhino.common.utils;

public class MathUtil {

    // Builds length - 1 characters (digits, upper- or lower-case letters) derived from the current time
    public static String getRandomString(int length){
        StringBuilder buffer = new StringBuilder();
        // Runs length - 1 times, so a length of 0 or 1 returns an empty string.
        for(int t=1;t<length;t++){
            // Adding t keeps characters built in the same millisecond from all being the same.
            long time = System.currentTimeMillis()+t;
            if(time%3==0){
                buffer.append((char)time%9);
            }else if(time%3==1){
                buffer.append((char)(65+time%26));
            }else{
                buffer.append((char)(97+time%26));
            }
        }
        return buffer.toString();
    }
}
