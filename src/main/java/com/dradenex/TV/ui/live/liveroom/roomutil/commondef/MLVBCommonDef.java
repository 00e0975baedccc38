package com.dradenex.TV.ui.live.liveroom.roomutil.commondef;

/**
 * Constants of the live room service.
 */
public class MLVBCommonDef {
    /** How setCustomInfo changes a custom field. */
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
