/*
 * Classifies expression tokens into boolean, comparison and mathematical operator sets, plus a
 * separate sign check; isOperator is the union of the first three. Matching is exact and
 * case-sensitive with no trimming, and every check returns false for null or any non-String token.
 */
package com.valmetro.framework.util.expression;

/**
 * Tests whether a token is an operator of a given kind
 */
class OperatorTest{
  public static boolean isOperator(Object o){
    return isBoolean(o) || isComparison(o) || isMathematical(o);
  }

  public static boolean isComparison(Object o){
    if(   o == null || ! (o instanceof String)){
      return false;
    }
    else{
      String s = (String) o;
      // "~" is grouped with the comparisons, so isOperator accepts it too.
      if(  ! (
          s.equals("==") || s.equals("!=") ||
          s.equals(">=") || s.equals("<=") ||
          s.equals(">")  || s.equals("<")  || s.equals("~")))
        return false;
      else
        return true;
    }
  }

  public static boolean isMathematical(Object o){
    if(   o == null || ! (o instanceof String)){
      return false;
    }
    else{
      String s = (String) o;
      if(  ! (
          s.equals("+") || s.equals("-") ||
          s.equals("/") || s.equals("*") ||
          s.equals("%")))
        return false;
      else
        return true;
    }
  }

  public static boolean isBoolean(Object o){
    if(   o == null || ! (o instanceof String)){
      return false;
    }
    else{
      String s = (String) o;
      if(  ! (
          s.equals("&&") || s.equals("||") ||
          s.equals("!")))
        return false;
      else
        return true;
    }
  }

  /**
   * Overlaps isMathematical, since "+" and "-" pass both checks, so isSign alone cannot tell a
   * unary sign from a binary operator.
   */
  public static boolean isSign(Object o){
    if(   o == null || ! (o instanceof String)){
      return false;
    }
    else{
      String s = (String) o;
      if(  ! (
          s.equals("+") || s.equals("-")))
        return false;
      else
        return true;
    }
  }

}
