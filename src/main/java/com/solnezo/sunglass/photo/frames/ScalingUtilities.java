/*
 * Declares only a public nested enum with two constants, CROP and FIT.
 */
package com.solnezo.sunglass.photo.frames;

public class ScalingUtilities
    {
    public static enum ScalingLogic {
        CROP,
        FIT
    }
    }
