package solmevik.common.util;

import java.util.StringTokenizer;

import solmevik.common.data.mt.VectorMT;

public class WildcardMaskChecker {

	// Mask delimiter.
	public static final String delimiter = "/";

	/**
	 * True when the string matches any "/"-separated mask; a multimask with no non-blank mask
	 * gives false.
	 */
	public static boolean checkStringMultimask (String string, String multimask, boolean caseSensitive) {
		
		// Analyze mask, obtain mask list.
		VectorMT maskList = tokenizeMask (multimask);
		
		// Check string with each mask and return on the first success.
		for (int i = 0; i<maskList.sizeCurrent; i++) {
			String mask = (String)(maskList.getValuesObject()[i]);
			if (checkStringSingleMask (string, mask, caseSensitive)) return true; 
		}
		
		// All checks unsuccessful, exit with false.
		return false;
		
	}
	
	/**
	 * Break whole mask into mask tokens (list of masks).
	 * @param multimask
	 */
	
	private static VectorMT tokenizeMask (String multimask) {
		
		VectorMT maskList = new VectorMT ((byte) 9, 10);
		StringTokenizer tokenizer = new StringTokenizer(multimask, delimiter);
        while(tokenizer.hasMoreTokens())  
        {
        	String token = tokenizer.nextToken();
        	// Spaces around each mask are dropped and blank masks skipped, so "*.jpg / *.png"
        	// gives two masks.
        	token = token.trim();
		    if (token.length()>0) maskList.put(token);
        }
		return maskList;
	}
	
	/**
	 * Check string with single particular mask.
	 * We expect no "/" inside mask.
	 * @param string
	 * @param mask
	 * @param caseSensitive
	 */
	
	private static boolean checkStringSingleMask (String string, String mask, boolean caseSensitive) {
		// This check also keeps charAt(0) below from failing.
		if (mask.length()==0) return false;
		// Replace sequential asterisks into one.
		int i = mask.indexOf("**");
		// Example: "a***b" becomes "a*b".
		while (i>=0) {
			mask = mask.substring(0, i+1)+mask.substring(i+2);
			i = mask.indexOf("**");
		}
		// Both sides are lowered with the default locale, so case-insensitive checks follow its
		// rules.
		if (!caseSensitive) {
			string = string.toLowerCase();
			mask = mask.toLowerCase();
		}
		// A mask not starting with '*' must match from the first character; one not ending with
		// '*' must match up to the last.
		boolean freezeFirst = true;
		boolean freezeLast = true;
		if (mask.charAt(0)=='*') freezeFirst = false;
		if (mask.charAt(mask.length()-1)=='*') freezeLast = false;
		
		// Make tokens for the mask - strings without asterisks in between.
		StringTokenizer st = new StringTokenizer(mask, "*");
        VectorMT tokens = new VectorMT ((byte) 9, 10);
        while(st.hasMoreTokens())  
        {
        	String token = st.nextToken();
        	tokens.put(token);
        }
		return checkAsteriskMask (string, tokens, freezeFirst, freezeLast, 0);

	}
	
	/**
	 * Check a string with a mask containing question "?" and asterisk "*" symbols.
	 * "?" in the mask stands for any character.
	 * "*" for any number of any characters including zero.
	 * String can be full or partial.
	 * The first mask token is matched against the string, then the rest of the tokens are checked recursively against the remainder of the string.
	 * @param string
	 * @param maskTokens - parts of the mask separated by asterisks.
	 * @param freezeFirst - check first part of the mask with first part of the string, and forbid to shift this check.
	 * @param freezeLast - check last part of the mask with last part of the string, and forbid to shift this check.
	 * @param level - recursion depth.
	 */
	
	private static boolean checkAsteriskMask (String string, VectorMT maskTokens, boolean freezeFirst, boolean freezeLast, int level) {
		
		// No tokens left: either the mask was only asterisks, or the earlier tokens already met
		// the anchors, so the remainder is accepted.
		if (maskTokens.sizeCurrent==0) return true;
		String token = (String)(maskTokens.getValuesObject()[0]);
		
		// Only the last token can be anchored to the end of the string; every earlier token is
		// followed by an asterisk.
		VectorMT indices = getApplicableIndices (string, token, freezeFirst, (maskTokens.sizeCurrent==1)&&(freezeLast));
		boolean res = false;
		// Every position where the token fits is tried, because an earlier match can leave a
		// remainder the later tokens cannot match; once res is true, || skips the remaining
		// recursive calls.
		for (int k = 0; k<indices.sizeCurrent; k++) {
			int index = indices.getValuesInt()[k];
			String newFilename = "";
			if (index<string.length()-token.length()+1) newFilename = string.substring(index+token.length());
			// A fresh list of the tokens after the first keeps maskTokens unchanged for the other
			// candidate positions.
			VectorMT newMaskTokens = new VectorMT ((byte) 9, 10);
			for (int i = 1; i<maskTokens.sizeCurrent; i++) {
				newMaskTokens.put(maskTokens.getValuesObject()[i]);
			}
			// Tokens after the first one follow an asterisk, so only the end of the string stays anchored.
			res = res||(checkAsteriskMask (newFilename, newMaskTokens, false, freezeLast, level+1));
		}
		
		return res;
			
	}
	
	/**
	 * Return all indices where check of a mask substring with the same part of the string successful.
	 * @param string
	 * @param qMask
	 * @param freezeFirst
	 * @param freezeLast
	 */
	
	private static VectorMT getApplicableIndices (String string, String qMask, boolean freezeFirst, boolean freezeLast) {
		VectorMT res = new VectorMT ((byte) 3, 10);
		// Anchored at both ends, the whole string must match the token, length included.
		if ((freezeFirst)&&(freezeLast)) {
			if (checkQuestionMask (string, qMask)) res.put(0);
		}
		else if (freezeFirst) {
			if ((string.length()>=qMask.length())&&(checkQuestionMask (string.substring(0, qMask.length()), qMask))) res.put(0);	
		}
		else if (freezeLast) {
			if ((string.length()>=qMask.length())&&(checkQuestionMask (string.substring(string.length()-qMask.length()), qMask))) res.put(string.length()-qMask.length());	 
		}
		else for (int i = 0; i<string.length()-qMask.length()+1; i++) {
			if (checkQuestionMask (string.substring(i, i+qMask.length()), qMask)) res.put(i);
		}
		return res;
	}
	
	/**
	 * Check string with a mask containing only question marks "?".
	 * String and mask has the same length.
	 * @param string
	 * @param qMask
	 */
	
	private static boolean checkQuestionMask (String string, String qMask) {
		// Length guard; each '?' stands for exactly one character.
		if (string.length()!=qMask.length()) return false;
		for (int i = 0; i<qMask.length(); i++) {
			if ((qMask.charAt(i)!='?')&&(string.charAt(i)!=qMask.charAt(i))) return false;
		}
		return true;
	}
	
	public static void main(String[] args) {
		Object[] tests = {
				new Object[]{"asdf", "*sd", new boolean[]{false, false}},
				new Object[]{"asdf", "*sd*", new boolean[]{false, true}},
				new Object[]{"asdf", "*sd?", new boolean[]{false, true}},
				new Object[]{"asdf", "????", new boolean[]{false, true}},
				new Object[]{"asdf", "?sd?", new boolean[]{false, true}},
				new Object[]{"asdf", "****", new boolean[]{false, true}},
				new Object[]{"asdf", "********", new boolean[]{false, true}},
				new Object[]{"Image.jpg", "*jpg", new boolean[]{false, true}},
				new Object[]{"Image.jpg", "*Image*", new boolean[]{true, true}},
				new Object[]{"Image.jpg", "*image*", new boolean[]{true, false}},
				new Object[]{"Image.jpg", "*bmp/*jpg", new boolean[]{false, true}},
				new Object[]{"Image.png", "*PNG", new boolean[]{true, false}},
				new Object[]{"Image.png", "*png", new boolean[]{true, true}},
				new Object[]{"Image.PNG", "*png", new boolean[]{true, false}},
				new Object[]{"Image.PNG", "*PNG", new boolean[]{true, true}},
				new Object[]{"asdasdasdasdasdf", "*sdf", new boolean[]{false, true}},
				new Object[]{"qwertyuiop", "*asdf*", new boolean[]{false, false}},
		};
		int countOK = 0;
		int countFailed = 0;
		for (int i = 0; i<tests.length; i++) {
			Object[] test = (Object[])tests[i];
			String string = (String)test[0];
			String multimask = (String)test[1];
   		 	// The boolean pair is {caseSensitive, expected result}.
   		 	boolean caseSensitive = ((boolean[])test[2])[0];
   		 	boolean resultExpected = ((boolean[])test[2])[1];
			boolean result = checkStringMultimask (string, multimask, caseSensitive);
			boolean testStatus = result==resultExpected;
			System.out.println ("checkStringMultimask(\""+string+"\", \""+multimask+"\", "+caseSensitive+") = "+result+". Test "+(testStatus?"OK.":"FAILED."));
			if (testStatus) countOK++;
			else countFailed++;
		}
   		System.out.println ();
		System.out.println ("Total test count : "+tests.length+",");
		System.out.println ("        tests OK : "+countOK+",");
		System.out.println ("    tests failed : "+countFailed+".");
	}
	
}
