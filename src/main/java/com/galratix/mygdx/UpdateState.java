/*
 * Names the outcomes of a level update: won, lost or neither.
 */
package com.galratix.mygdx;

public enum UpdateState {
    WON,
    LOST,
    NONE
}
