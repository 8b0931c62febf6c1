// Stand-in for the billing library's TransactionDetails: no store is reached here.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
