/*
 * Holds a code, a message and a DataDTO of real-name and parental verification settings, all
 * through private fields with getters and setters. The code is boxed and can be null, while the
 * DataDTO flags are primitives that read 0 or false when never set.
 */
package com.kr.sdk.entity;

public class CheckRealNameResult {


    /**
     * Boxed, so a missing code stays null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer code;
    private DataDTO data;
    private String msg;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * DataDTO is a non-static inner class, so every instance belongs to an enclosing
     * CheckRealNameResult and can only be built through one, for example outer.new DataDTO().
     */
    public  class DataDTO{

        private String realNameKey;
        /**
         * A primitive int, so an unset switch reads 0 rather than null.
         */
        private int realNameSwitch;
        private boolean hasRealName;
        private String realNameChannel;
        private int parentalVerificationSwitch;
        private boolean hasParentVerification;
        private String parentalVerificationChannel;
        private String parentEmail;

        public String getRealNameKey() {
            return realNameKey;
        }

        public void setRealNameKey(String realNameKey) {
            this.realNameKey = realNameKey;
        }

        public int getRealNameSwitch() {
            return realNameSwitch;
        }

        public void setRealNameSwitch(int realNameSwitch) {
            this.realNameSwitch = realNameSwitch;
        }

        /**
         * Boolean getters put the is prefix before the whole field name, which gives isHasRealName
         * and isHasParentVerification.
         */
        public boolean isHasRealName() {
            return hasRealName;
        }

        public void setHasRealName(boolean hasRealName) {
            this.hasRealName = hasRealName;
        }

        public String getRealNameChannel() {
            return realNameChannel;
        }

        public void setRealNameChannel(String realNameChannel) {
            this.realNameChannel = realNameChannel;
        }

        public int getParentalVerificationSwitch() {
            return parentalVerificationSwitch;
        }

        public void setParentalVerificationSwitch(int parentalVerificationSwitch) {
            this.parentalVerificationSwitch = parentalVerificationSwitch;
        }

        public boolean isHasParentVerification() {
            return hasParentVerification;
        }

        public void setHasParentVerification(boolean hasParentVerification) {
            this.hasParentVerification = hasParentVerification;
        }

        public String getParentalVerificationChannel() {
            return parentalVerificationChannel;
        }

        public void setParentalVerificationChannel(String parentalVerificationChannel) {
            this.parentalVerificationChannel = parentalVerificationChannel;
        }

        public String getParentEmail() {
            return parentEmail;
        }

        public void setParentEmail(String parentEmail) {
            this.parentEmail = parentEmail;
        }
    }
}
