package com.elmezo.rompnroll.modle.netresult;

/**
 * The push switch is a profile update (accept_push); only the request state is read.
 */
public class PushSwitchResult extends UpdateUserInfoResult {
}
