/*
 * Holds a response's raw, untyped command list exactly as given to setCommands and returns that
 * same list; toString shows it through the list's own toString.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 指令请求
 * 
 */
public final class BankCmdConfig extends ApiResponse {
    /**
     * commands
     */
    private List commands;

    /**
     * @param commands List
     */
    public final void setCommands(List commands) {
        this.commands = commands;
    }

    /**
     * @return List
     */
    public final List getCommands() {
        return commands;
    }

    @Override
    public final String toString() {
        return "BankCMDConfig [commands=" + commands + "]";
    }
}
