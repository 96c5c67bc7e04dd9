/*
 * Describes one service entry that belongs to a bank: a long auto id, the owning bank id, the
 * service text, a service type, an ordering value, a card type and a description. The setters
 * store values as given, and toString prints all seven fields.
 */
package com.alnevio.u51.data.model.bank;

import java.io.Serializable;

public final class BankService implements Serializable
{
    /**
     * This id is a long while bankId is an int, so moving a value between them needs a cast and
     * can lose range.
     */
    private long autoId;
    private int bankId;
    private String serviceContent;
    private int serviceType;
    private int ord;
    private int cardType;
    private String description;

    public final long getAutoId()
    {
        return autoId;
    }

    public final void setBankId(int bankId)
    {
        this.bankId = bankId;
    }

    public final void setAutoId(long autoId)
    {
        this.autoId = autoId;
    }

    public final void setServiceContent(String serviceContent)
    {
        this.serviceContent = serviceContent;
    }

    public final int getBankId()
    {
        return bankId;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final void setServiceType(int serviceType)
    {
        this.serviceType = serviceType;
    }

    public final String getServiceContent()
    {
        return serviceContent;
    }

    public final void setOrd(int ord)
    {
        this.ord = ord;
    }

    public final int getServiceType()
    {
        return serviceType;
    }

    public final void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public final int getOrd()
    {
        return ord;
    }

    public final int getCardType()
    {
        return cardType;
    }

    public final String getDescription()
    {
        return description;
    }

    @Override
    public final String toString()
    {
        // The labels auto_id, bank_id and card_type differ from the field names, so log searches
        // must use these spellings. Unset strings print as the text null.
        return "BankService [auto_id=" + autoId + ", bank_id=" + bankId + ", serviceContent=" + serviceContent + ", serviceType=" + serviceType + ", ord=" + ord + ", card_type=" + cardType
                + ", description=" + description + "]";
    }

}
