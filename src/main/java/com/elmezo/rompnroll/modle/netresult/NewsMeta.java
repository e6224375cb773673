/*
 * Holds pagination details for news lists, with a matching getter and setter.
 */
package com.elmezo.rompnroll.modle.netresult;

public class NewsMeta {
   private PaginationResult pagination;
    public void setPagination(PaginationResult pagination){
        this.pagination=pagination;
    }
    public  PaginationResult getPagination(){
        return pagination;
    }

}
