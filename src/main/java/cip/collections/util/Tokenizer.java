package cip.collections.util;

import java.util.Enumeration;
import java.util.Vector;

// Utility class for tokenizing an input String.
//
public class Tokenizer implements Enumeration {
	private int position = 0;
	private Vector tokens;
	
	// Constructor.
	//
	// <var> strToTokenize </var> is the String to be tokenized.
	// <var> delim </var> is a String of the characters to use to divide tokens.
	// If <var> returnTokens </var> is true, all delimiters are included also
	// in the list of tokens retrieved using the <var> nextToken() </var> method.
	//
	public Tokenizer( String strToTokenize, String delim, boolean returnTokens) {
		tokenize( strToTokenize, delim, returnTokens);
	}

	public Tokenizer( String strToTokenize, String delim) {
		tokenize( strToTokenize, delim, false);
	}
	
	private void tokenize( String strToTokenize, String delim, boolean returnTokens) {
		// start is where the latest non-delimiter run began and end where the latest delimiter run
		// began; -1 means none yet.
		int start = -1;
		int end = -1;

		tokens = new Vector();
		
		for(int i=0; i<strToTokenize.length(); i++) {
			char c = strToTokenize.charAt( i);
			if(delim.indexOf( c) != -1) {
				// end <= start means a token was open or nothing was seen yet, so this delimiter
				// opens a run and closes that token.
				if(end <= start) {
					end = i;
					if(start != -1)
						tokens.addElement( strToTokenize.substring( start, i));
				}
			}
			else {
				// A run of delimiters is returned as one token: "a,,b" with "," gives a, ",,", b
				// with returnTokens and a, b without.
				if(start <= end) {
					start = i;
					if(returnTokens && end != -1)
						tokens.addElement( strToTokenize.substring( end, i));
				}
			}
		}
		
		// Emits whichever run is still open at the end of the input.
		if(end < start) 
			tokens.addElement( strToTokenize.substring( start));
		else if(returnTokens & start < end)
			tokens.addElement( strToTokenize.substring( end));			
	}
	
	public int countTokens() {
		return tokens.size();
	}
	
	// Enumeration methods.
	//
	public boolean hasMoreElements() {
		return (position < countTokens());
	}
	
	public Object nextElement() {
		// Past the last token Vector.elementAt throws ArrayIndexOutOfBoundsException.
		return tokens.elementAt(position++);
	}
	
	public Object nextToken() {
		return nextElement();
	}
}
