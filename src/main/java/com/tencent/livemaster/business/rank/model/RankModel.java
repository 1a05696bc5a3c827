/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.livemaster.business.rank.model;

public class RankModel {
}
