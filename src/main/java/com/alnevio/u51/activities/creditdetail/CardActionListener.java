/*
 * Single callback fired by the More list's row with extra value 10.
 */
package com.alnevio.u51.activities.creditdetail;

public interface CardActionListener {
    void onAction();
}
