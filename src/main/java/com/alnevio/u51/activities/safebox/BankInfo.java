/*
 * Serializable pair of an int id and a name, set in the constructor and read through getters;
 * CardTypeChoiceAdapter shows the name in its rows.
 */
package com.alnevio.u51.activities.safebox;

import java.io.Serializable;

public final class BankInfo implements Serializable {
    int id;
    String name;
    
    public BankInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
    
    public final int getId() {
        return this.id;
    }
    
    public final String getName() {
        return this.name;
    }
    
}
