/*
 * Holds a user's mobile, nickname, avatar and email. Three extra getters read nickname under other
 * names.
 */
package com.alnevio.u51.data.model.credit;

import java.io.Serializable;

public final class CreditUserInfo implements Serializable
{
    private String mobile;
    private String nickname;
    private String avatar;
    private String email;

    public final String getNickname()
    {
        return nickname;
    }

    public final void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public final String getAvatar()
    {
        return avatar;
    }

    public final void setEmail(String email)
    {
        this.email = email;
    }

    public final void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public final void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    /** The bank name (bank_name of the card info). */
    public final String getBankName()
    {
        // Returns nickname, as getName and getText do, so setNickname changes all three.
        return nickname;
    }

    public final String getName()
    {
        return nickname;
    }

    public final String getText()
    {
        return nickname;
    }
}
