/*
 * Reorders a string's characters using a table row chosen by its length, and reverse undoes the
 * reordering.
 */
package com.valmetro.framework.crypto.impl.pilot;

public final class Permutation {

	private int[][] m_permutationMatrix;

	public Permutation(int[][] permutationMatrix) {
		
		m_permutationMatrix = permutationMatrix;
		
	}

	/**
	 * A length of n uses row n-1, and longer strings use the last row, so characters past that
	 * row's length stay in place.
	 */
	private int[] getPermutationForSize(int size) {
		
		if (size > m_permutationMatrix.length) {
			
			
			return m_permutationMatrix[m_permutationMatrix.length -1];
		} else {
			
			
			return m_permutationMatrix[size - 1];
		}
	}
	
	public String permute(String source) {
		int[] permutation = getPermutationForSize(source.length());
		
		StringBuffer permutatedString = new StringBuffer(source);
		// Output position i takes source character permutation[i]; for example, row {2,0,1} turns
		// "abc" into "cab".
		for (int i = 0; i < permutation.length; i++) {
			
			permutatedString.replace(i, i+1, "" + source.charAt(permutation[i]));
			
		}
		return permutatedString.toString();
	}

	
	public String reverse(String permutatedString) {
		int[] permutation = getPermutationForSize(permutatedString.length());
		
		StringBuffer source = new StringBuffer(permutatedString);
		
		// Writes each character back to the index it came from, so "cab" returns to "abc".
		for (int i = 0; i < permutation.length; i++) {
			
			source.replace(permutation[i], permutation[i]+1, "" + permutatedString.charAt(i));
			
		}
		return source.toString();
	}

	
}
