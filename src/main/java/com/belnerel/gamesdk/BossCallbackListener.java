/*
 * One method carries every SDK answer, and the name argument tells which job answered.
 */
package com.belnerel.gamesdk;

/** The game's side: receives every answer of the SDK, by callback name, code and JSON text. */
public interface BossCallbackListener {
    void callback(String name, String code, String json);
}
