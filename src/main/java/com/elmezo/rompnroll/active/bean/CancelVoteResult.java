package com.elmezo.rompnroll.active.bean;

/**
 * 取消投票: same codes as voting.
 */
public class CancelVoteResult extends VoteResult {
}
