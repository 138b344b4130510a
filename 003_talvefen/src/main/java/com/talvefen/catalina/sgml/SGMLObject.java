package com.talvefen.catalina.sgml;

/**
 * SGMLObject represents a generic object model for processing SGML data.<br>
 * The wrapped elements/tags and content will later be sorted.
 */
class SGMLObject  {

   /**
    * The name is null until setElemName is called; setters are package-private, so only classes in
    * this package can change an object.
    */
   String  elemName = null;
   /**
    * End-tag position, the sole key used by SGMLElementComparator; 0 until setClosePos is called.
    */
   int  closePos = 0;
   /**
    * Empty flag, read through isEmpty(); it is false until setEmpty is called.
    */
   boolean empty = false;
   
   // SGMLObject constructor
   public SGMLObject (){
     this.elemName = null;
     this.closePos = 0;
     this.empty = false;
   }
    ///////////////////////
   // get Methods
   ///////////////////////
    public String getElemName() {
        return this.elemName;
    }
   public int getClosePos() {
       return this.closePos;
  }
    public boolean isEmpty() {
        return this.empty;
    }
     
    ///////////////////////
   // set Methods
   ///////////////////////
    void setElemName(String anElemName) {
      this.elemName = anElemName;
    }
    void setClosePos(int aPos) {
          this.closePos = aPos;
      }
    void setEmpty(boolean anEmptyValue) {
          this.empty = anEmptyValue;
      }
    
     
    /**
     * Generates a String representation of this class.
     * @return a string representation of this class.
     */
    @Override
    public String toString()
    {
        final String TAB = "    ";
        
        // Output lists the name, the close position and the empty flag, separated by tab-width
        // spaces, for debugging.
        StringBuffer retValue = new StringBuffer();
        
        retValue.append("SGMLObject ( ")
            .append("elemName = ").append(this.elemName).append(TAB)
            .append("closePos = ").append(this.closePos).append(TAB).append(TAB)
            .append("empty = ").append(this.empty).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
