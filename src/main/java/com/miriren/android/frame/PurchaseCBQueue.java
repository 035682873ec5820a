/*
 * Keeps purchase callbacks keyed by transaction id. enqueue records a handler for an order id.
 * removeHandler later finds the first entry with that id, takes it out of the list and returns its
 * handler. The list is created on the first enqueue, so a lookup before then logs an error and
 * returns null. Access to the list is not synchronized.
 */
package com.miriren.android.frame;

import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.LinkedList;

public final class PurchaseCBQueue {
	private static final String TAG = "PurchaseCBQueue";
	
	/**
	 * The list is null until the first enqueue. It keeps insertion order and may hold several
	 * entries with the same id.
	 */
	private LinkedList<Transaction> transactions;
	
	/**
	 * Duplicate order ids are not rejected: a second enqueue of id 7 adds another entry behind the
	 * first one.
	 */
	final void enqueue(int orderId, String products, PluginResultHandler handler) {
		if (transactions == null)
			transactions = new LinkedList<Transaction>();
		Transaction t = new Transaction();
		t.transactionId = orderId;
		t.identifier = products;
		t.handler = handler;
		transactions.add(t);
		
		if (AppConfig.DEBUG)
			Log.i(TAG, "enqueue transaction id " + orderId);
	}
	
	/**
	 * Returns the handler of the first entry with this id without removing it. It returns null
	 * when the list is absent or holds no such id.
	 */
	private PluginResultHandler peekHandler(int transactionId)
	{
		Transaction transaction;
		
		if (transactions == null)
		{
			Log.e(TAG, "error in onTransactionprocessed");
			return null;
		}
		// 1. find transaction
		transaction = null;
		for (Transaction t : transactions)
		{
			if (t.transactionId == transactionId)
			{
				transaction = t;
				break;
			}
		}
		if (transaction == null)
		{
			// This one id is expected to be missing. It is logged at info level, and only in debug
			// builds, instead of as an error.
			if (transactionId == -211901085)
			{
				if (AppConfig.DEBUG)
					Log.i(TAG, "ignore transaction id " + transactionId);
			}
			else
				Log.e(TAG, "find no callback on transaction " + transactionId);
			return null;
		}
		else
		{
			return transaction.handler;
		}
	}
	
	final PluginResultHandler removeHandler(int transactionId)
	{
		Transaction transaction;
		
		if (transactions == null)
		{
			Log.e(TAG, "error in onTransactionFinished");
			return null;
		}
		// 1. find transaction
		transaction = null;
		for (Transaction t : transactions)
		{
			if (t.transactionId == transactionId)
			{
				transaction = t;
				break;
			}
		}
		if (transaction == null)
		{
			if (transactionId == -211901085)
			{
				if (AppConfig.DEBUG)
					Log.i(TAG, "ignore transaction id " + transactionId);
			}
			else
				Log.e(TAG, "find no callback on transaction " + transactionId);
			return null;
		}
		// 2. return handler
		
		PluginResultHandler handler = transaction.handler;
		// A null handler is only logged; the entry is still removed and null is returned to the
		// caller.
		if (handler == null)
		{
			Log.e(TAG, "find no handler on transaction " + transactionId + ", identifier = " + transaction.identifier);
		}
		// LinkedList.remove relies on Transaction.equals, which compares ids only. It therefore
		// drops the first entry with this id, the same one found above, and any later duplicates
		// stay queued.
		if (transactions.remove(transaction))
		{
			if (AppConfig.DEBUG)
				Log.i(TAG, "succeeded to remove transaction id " + transactionId);
		}
		else
		{
			if (AppConfig.DEBUG)
				Log.w(TAG, "failed to remove transaction id " + transactionId);
		}
		return handler;
	}
	
	private final class Transaction
	{
		int transactionId;
		String identifier;
		PluginResultHandler handler;
		
		/**
		 * Equality and the hash use only transactionId, so two entries for the same order match
		 * even when their products or handlers differ.
		 */
		public final boolean equals(Object o)
		{
			if (o != null && o instanceof Transaction)
			{
				Transaction transaction = (Transaction) o;
				return transactionId == transaction.transactionId;
			}
			return false;
		}
		
		public final int hashCode()
		{
			return transactionId;
		}
	}
}
