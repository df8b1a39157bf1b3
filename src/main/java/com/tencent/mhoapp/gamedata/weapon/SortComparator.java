/*
 * Orders Weapon objects by iCount from highest to lowest; for counts 5 and 9, compare returns 4,
 * so 9 goes first.
 */
package com.tencent.mhoapp.gamedata.weapon;

import com.tencent.mhoapp.gamedata.bean.Weapon;

import java.util.Comparator;

public class SortComparator implements Comparator{  
    @Override  
    public int compare(Object lhs, Object rhs) {  
    	Weapon u1 = (Weapon)lhs;  
    	Weapon u2 = (Weapon)rhs;  
    	return u2.iCount - u1.iCount;
    }  
}
