package com.elmezo.rompnroll.modle.netresult;

import com.elmezo.rompnroll.parentclub.modle.Commodity;

/**
 * One award of the recommend catalogue: a product (id, product_title, product_image_url).
 */
public class RecommendAward extends Commodity {
}
