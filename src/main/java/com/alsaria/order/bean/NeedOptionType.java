/*
 * Decides, per required order-form option, whether it must be shown, based on the supplier's
 * SuppRequiredVo. Each constant overrides isNeedTheOption to read its own flag field, and
 * getIsVisible turns that answer into a View visibility for any views passed in. Two static
 * lookups turn incoming text back into a constant: getOptionType takes the constant name or its
 * display label, getOptionTypeByCardType takes the flag-field key. Both fall back to UNKOWN when
 * nothing matches.
 */
package com.alsaria.order.bean;

import android.view.View;

import com.alsaria.order.bean.TicketStock.GoodSuppRequiredVo.SuppRequiredVo;

/**
 * 存在于订单框体的必选项，如必须填邮箱，必填身份证，则需要控制该选项的显示问题
 */
public enum NeedOptionType {

    ID_CARD("身份证", "idFlag") {//身份证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            // Required only when the config is present and idFlag is exactly "Y". A null v, a null
            // flag or a lowercase "y" all give false, because equals is case-sensitive.
            return v != null && "Y".equals(v.idFlag);
        }
    },

    EmailType("邮箱", "emailType") {//邮箱
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.emailType);
        }
    },

    /**
     * EntityTicketType, FirstNameType and LastNameType have an empty cardType and always answer
     * false. So getIsVisible hides their views and getOptionTypeByCardType never returns them.
     */
    EntityTicketType("实体票", "") {//实体票
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return false;
        }
    },

    FirstNameType("名", "") {//名
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return false;
        }
    },

    LastNameType("姓", "") {//姓
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return false;
        }
    },

    /**
     * HUZHAO through OFFICER follow the ID_CARD rule, each reading the SuppRequiredVo field whose
     * name equals its cardType string.
     */
    HUZHAO("护照", "passportFlag") {//护照
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.passportFlag);
        }
    },
    GANGAO("港澳通行证", "passFlag") {//港澳通行证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.passFlag);
        }
    },
    TAIBAO("台湾通行证", "twPassFlag") {//台湾通行证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.twPassFlag);
        }
    },
    TAIBAOZHENG("台胞证", "twResidentFlag") {//台胞证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.twResidentFlag);
        }
    },
    HUIXIANG("回乡证", "hkResidentFlag") {//回乡证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.hkResidentFlag);
        }
    },
    SOLDIER("士兵证", "soldierFlag") {//士兵证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.soldierFlag);
        }
    },

    OFFICER("军官证", "officerFlag") {//军官证
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return v != null && "Y".equals(v.officerFlag);
        }
    },
    /**
     * Fallback returned by both lookups for unmatched input; it is never required, so its views
     * are hidden.
     */
    UNKOWN("未知","") {//未知
        @Override
        public boolean isNeedTheOption(String name, SuppRequiredVo v) {
            return false;
        }
    };
    /**
     * Label that getOptionType also accepts as a lookup key.
     */
    private String value;//显示值
    /**
     * Name of the SuppRequiredVo flag this option reads; getOptionTypeByCardType matches against
     * it, and it is empty for options with no flag.
     */
    private String cardType;//cardType

    NeedOptionType(String value, String cardType) {
        this.value = value;
        this.cardType = cardType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each constant implements this from the supplier config alone.
     */
    public abstract boolean isNeedTheOption(String name, SuppRequiredVo v);

    /**
     * @param name      ID_CARD, EmailType
     * @param v         供应商必填项配置
     * @param protectView 这些view会随该选项一起显示或隐藏，如姓名，你如果控制了姓名的显示和隐藏，那么传入姓名这个view，这个view的visible 就会自动的控制
     * @return 是否显示这个选项
     */
    public boolean getIsVisible(String name, SuppRequiredVo v, View... protectView) {
        // True maps to VISIBLE and false to GONE, so hidden views take no layout space. Example:
        // EmailType with emailType "Y" sets each passed view VISIBLE and returns true.
        boolean isVisible = isNeedTheOption(name, v);
        int visible = isVisible ? View.VISIBLE : View.GONE;
        // With no views passed, the loop runs zero times and only the boolean is returned.
        for (View view : protectView) {
            view.setVisibility(visible);
        }
        return isVisible;
    }

    /**
     * 提供一个反向的取值方法，自动根据name 来匹配上面的值
     *
     * @param name
     * @return 未知的name 就返回未知
     */
    public static NeedOptionType getOptionType(String name) {
        // Each branch accepts either the constant name or its label, so "EmailType" returns
        // EmailType. A null or unmatched name fails every equals and falls through to UNKOWN.
        if (ID_CARD.name().equals(name) || ID_CARD.getValue().equals(name)) {
            return ID_CARD;
        } else if (EmailType.name().equals(name) || EmailType.getValue().equals(name)) {
            return EmailType;
        } else if (EntityTicketType.name().equals(name) || EntityTicketType.getValue().equals(name)) {
            return EntityTicketType;
        } else if (FirstNameType.name().equals(name) || FirstNameType.getValue().equals(name)) {
            return FirstNameType;
        } else if (LastNameType.name().equals(name) || LastNameType.getValue().equals(name)) {
            return LastNameType;
        } else if (HUZHAO.name().equals(name) || HUZHAO.getValue().equals(name)) {
            return HUZHAO;
        } else if (GANGAO.name().equals(name) || GANGAO.getValue().equals(name)) {
            return GANGAO;
        } else if (TAIBAO.name().equals(name) || TAIBAO.getValue().equals(name)) {
            return TAIBAO;
        } else if (TAIBAOZHENG.name().equals(name) || TAIBAOZHENG.getValue().equals(name)) {
            return TAIBAOZHENG;
        } else if (HUIXIANG.name().equals(name) || HUIXIANG.getValue().equals(name)) {
            return HUIXIANG;
        } else if (SOLDIER.name().equals(name) || SOLDIER.getValue().equals(name)) {
            return SOLDIER;
        } else if (OFFICER.name().equals(name) || OFFICER.getValue().equals(name)) {
            return OFFICER;
        } else {
            return UNKOWN;
        }
    }

    /**
     * 传入过来的cardType 是英文类型，这个方法就可以通过cardType 拿到枚举类型
     *
     * @param cardType
     * @return 未知就返回未知类型
     */
    public static NeedOptionType getOptionTypeByCardType(String cardType) {
        // Only the nine constants with a non-empty cardType are checked, e.g. "passFlag" returns
        // GANGAO. equals is called on the constant's key, so a null cardType gives UNKOWN rather
        // than an exception.
        if (ID_CARD.getCardType().equals(cardType)) {
            return ID_CARD;
        } else if (EmailType.getCardType().equals(cardType)) {
            return EmailType;
        } else if (HUZHAO.getCardType().equals(cardType)) {
            return HUZHAO;
        } else if (GANGAO.getCardType().equals(cardType)) {
            return GANGAO;
        } else if (TAIBAO.getCardType().equals(cardType)) {
            return TAIBAO;
        } else if (TAIBAOZHENG.getCardType().equals(cardType)) {
            return TAIBAOZHENG;
        } else if (HUIXIANG.getCardType().equals(cardType)) {
            return HUIXIANG;
        } else if (SOLDIER.getCardType().equals(cardType)) {
            return SOLDIER;
        } else if (OFFICER.getCardType().equals(cardType)) {
            return OFFICER;
        } else {
            return UNKOWN;
        }
    }

    /**
     * @return 获取CardType
     */
    public String getCardType() {
        return cardType;
    }
}
