package com.valmetro.framework.crypto.impl.pilot;

import java.util.Random;

/**
 * Holds the permutation matrices of <code>PilotCryptoImpl</code>.
 * <p/>
 * Row <code>k</code> of a matrix is a permutation of <code>0..k</code>: <code>Permutation</code> uses row
 * <code>size - 1</code> for a string of that size, and the last row for longer strings. The rows are
 * shuffled from fixed seeds, so that they stay the same from one run to the next.
 */
public final class PermutationUtil {

	/** number of rows, the longest string a matrix permutes whole */
	public static final int SIZE = 64;

	public static final int[][] matrix1 = createMatrix(0x5EED0001L);
	public static final int[][] matrix2 = createMatrix(0x5EED0002L);
	public static final int[][] matrix3 = createMatrix(0x5EED0003L);
	public static final int[][] matrix4 = createMatrix(0x5EED0004L);

	private PermutationUtil() {
	}

	/**
	 * Each row k is a Fisher-Yates shuffle of 0..k. java.util.Random gives the same sequence for a
	 * seed on every JVM, so changing a seed or the shuffle order changes every permutation.
	 */
	private static int[][] createMatrix(long seed) {
		Random random = new Random(seed);
		int[][] matrix = new int[SIZE][];
		for (int k = 0; k < SIZE; k++) {
			int[] row = new int[k + 1];
			for (int i = 0; i <= k; i++) {
				row[i] = i;
			}
			for (int i = k; i > 0; i--) {
				int j = random.nextInt(i + 1);
				int swap = row[i];
				row[i] = row[j];
				row[j] = swap;
			}
			matrix[k] = row;
		}
		return matrix;
	}
}
