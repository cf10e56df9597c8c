package l9

import k9.c_2

/**
 * The c_2 that ThrowableSuppressionV34.b returns from SDK 34 on.
 */
open class a_2 : c_2()
