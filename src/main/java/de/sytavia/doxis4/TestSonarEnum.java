/*
 * Small entry point that prints whether E1 is accepted by test, plus helper methods that exercise
 * nullness annotations on return values and parameters.
 */
package de.sytavia.doxis4;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TestSonarEnum {
	public static void main(String[] argv) {
		SonarEnum e = SonarEnum.E1;
		System.out.println(test(e));
	}

    /**
     * Returns true for either enum constant and false for null; the trailing return also covers a
     * switch where no case matches.
     */
    static boolean test(@Nullable SonarEnum e) {
		if (null != e) {
			switch(e) {
				case E1: return true;
				case E2: return true;
			}
		}
		return false;
	}

	public enum SonarEnum {
		E1("e1"), E2("e2");
		private final String prop;
		SonarEnum(String prop) {
			this.prop = prop;
		}
	}
	
    @Nullable
    String test() {
    	Date d;
    	if((d=new Date())!=null) return null;
    	return d.toString();
    }
    
    void testTest() {
    	test();
    	String s = test();
    	if (s != null) s.length();
    }
    
    @Nonnull
    String fNull1(String a) {
    	return fNull2(a);
	}

    @Nonnull
    String fNull2(@Nullable String a) {
        return a == null ? "fNull2()": a.toLowerCase();
    }
}
