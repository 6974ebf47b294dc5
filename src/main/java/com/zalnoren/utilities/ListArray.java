/*
 * Plain ArrayList subtype used as the list type of parsed results.
 */
package com.zalnoren.utilities;

import java.util.ArrayList;

public class ListArray<T> extends ArrayList<T> {
}
