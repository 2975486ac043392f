// Stand-in for com.gm.commonlib.gpvm, an unidentified helper library whose init() the game account
// manager runs once; there is nothing here for it to set up.
package com.gm.commonlib;

public class gpvm {
    public static void init() {
    }
}
