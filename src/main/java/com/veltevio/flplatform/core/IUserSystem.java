/*
 * Declares the host services that a game request can reach: running script, restart and exit
 * steps, the clipboard, the account entry points, and purchase, tool, log and command requests
 * that carry JSON. It fixes no call order.
 */
package com.veltevio.flplatform.core;

import org.json.JSONObject;

/**
 * What the game's native requests reach, through NativeHandle.
 */
public interface IUserSystem {
    void callJS(String js);

    void restart();

    void copyToClipBoard(String data);

    String getChannelName();

    void onExitGameDialog();

    void onFinallyExitGame();

    void onGoLogin();

    void onGoLogout();

    void onGoSwitchUser();

    void onGoPurchase(JSONObject jsonObject);

    void onShowTool(JSONObject jsonObject);

    void invokeLog(JSONObject jsonObject);

    void executeCommand(JSONObject jsonObject);

    void runRuntime();
}
