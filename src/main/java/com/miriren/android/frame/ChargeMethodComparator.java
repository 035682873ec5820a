/*
 * Orders ChargeMethod objects by ascending sequence, so sorting a list of them puts the lowest
 * sequence first.
 */
package com.miriren.android.frame;

import com.miriren.android.frame.bean.ChargeMethod;

import java.util.Comparator;

final class ChargeMethodComparator implements Comparator
{
	final PaymentPlugin plugin;
	
	ChargeMethodComparator(PaymentPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * The result is negative when left comes first: sequences 2 and 5 give -3, so 2 sorts before
	 * 5.
	 */
	private static int compareBySequence(ChargeMethod left, ChargeMethod right)
    {
        return left.sequence - right.sequence;
    }

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        return compareBySequence((ChargeMethod)lhs, (ChargeMethod)rhs);
    }
}
