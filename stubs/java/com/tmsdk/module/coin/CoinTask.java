// Stand-in for the TMSDK coin module's CoinTask, which can't be had here: the project's code only
// uses it as a type (map values, locals), so it has no members.
package com.tmsdk.module.coin;

public class CoinTask {
}
