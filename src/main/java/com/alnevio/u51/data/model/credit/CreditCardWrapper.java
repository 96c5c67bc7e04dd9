/*
 * Wraps a CreditCardDetail with a weight and view flags. visible starts true, while expanded and
 * selected start false. Each flag moves only one way: hide, expand and select set it, and nothing
 * here resets it.
 */
package com.alnevio.u51.data.model.credit;

import java.io.Serializable;

/**
 * card detail decorator
 */
public final class CreditCardWrapper implements Serializable
{
    private boolean visible = true;
    /**
     * A float literal widened to double, so the starting weight is 0.0.
     */
    private double weight = 0.0f;
    private boolean expanded = false;
    private boolean selected = false;

    private CreditCardDetail detail;

    public final CreditCardDetail getDetail()
    {
        return detail;
    }

    public final void setWeight(double weight)
    {
        this.weight = weight;
    }

    public final void setDetail(CreditCardDetail detail)
    {
        this.detail = detail;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void hide()
    {
        this.visible = false;
    }

    public final double getWeight()
    {
        return weight;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void select()
    {
        this.selected = true;
    }

    public final boolean isExpanded()
    {
        return expanded;
    }

    public final void expand()
    {
        this.expanded = true;
    }
}
