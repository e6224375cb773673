package com.elmezo.rompnroll.parentclub;

import com.elmezo.rompnroll.modle.netresult.ConfirmOrderResult;

/**
 * Reply of ConfirmPayTask: the order confirm reply ("200" goes on to payment, else message).
 */
public class ConfirmPay extends ConfirmOrderResult {
}
