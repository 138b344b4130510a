/*
 * Static helpers convert between vectors, hash sets, lists, arrays and delimited strings, and pull
 * tags and tag ids out of tag domain models. The instance set operations rest on one abstract
 * contract: a subclass supplies compare, and search, union, intersection, difference,
 * removeDuplicates and the vector comparison all find matches through a linear scan that treats a
 * zero result as equal. The set operations build new vectors and leave their inputs as they were,
 * while append adds into its first argument and returns it.
 */
package com.talvefen.mymoney.util;

import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

abstract public class VectorUtils
{
 /**
  * Prints one line per element, tagged with its class name, or "(null)" when the vector itself is
  * null.
  */
 public static void print(Vector<?> v)
 {
  if(v == null)
  {
   System.out.println("(null)");
   return;
  }
  Enumeration e = v.elements();
  while(e.hasMoreElements())
  {
   Object o = e.nextElement();
   System.out.println("[" + StringUtils.getClassName(o.getClass()) + "] " + o.toString());
  }
 }

 /**
  * Subclasses define equality here; a return of zero counts as a match for every instance method
  * below.
  */
 abstract public int compare( Object a, Object b );

 public <E> Object search(Vector<E> v, E o) { return linearSearch( v, o ); }

 /**
  * Returns the first element of v for which compare(o, element) is zero, or null if none matches;
  * each call walks the whole vector, so the set operations cost roughly the product of their input
  * sizes.
  */
 public <E> Object linearSearch( Vector<E> v, E o )
 {
  Enumeration e = v.elements();
  while(e.hasMoreElements())
  {
   Object obj = e.nextElement();
   if(compare(o,obj)==0)
    return obj;
  }
  return null;
 }

 /**
  * Sizes must be equal, then each element of v1 that has any match in v2 decrements n; matches are
  * not paired, so with a, a against a, b both hits count and the result is true.
  */
 public <E> boolean compare( Vector<E> v1, Vector<E> v2, boolean sorted )
 {
  int n = v1.size();
  if(v2.size()!=n)
   return false;
  Enumeration e = v1.elements();
  while(e.hasMoreElements())
   if(search(v2,(E) e.nextElement())!=null)
    n--;
  return (n==0);  
 }

 /**
  * v1 is copied as is, keeping its own duplicates, then each v2 element is added only if nothing
  * already in the result matches it.
  */
 public <E> Vector<E> union(Vector<E> v1, Vector<E> v2)
 {
  Vector<E> v = new Vector<E>();
  VectorUtils.append( v, v1 );
  Enumeration e = v2.elements();
  while(e.hasMoreElements())
  {
   Object o = e.nextElement();
   if(search(v,(E) o)==null)
    v.addElement((E) o);
  }
  return v;  
 }

 /**
  * Keeps v1's order and its duplicates, as long as each has a match in v2.
  */
 public <E> Vector<E> intersection(Vector<E> v1, Vector<E> v2)
 {
  Vector<E> v = new Vector<E>();
  Enumeration e = v1.elements();
  while(e.hasMoreElements())
  {
   Object o = e.nextElement();
   if(search(v2,(E) o)!=null)
    v.addElement((E) o);
  }
  return v;
 }

 /**
  * Keeps the elements of v1 that have no match in v2, in v1's order.
  */
 public <E> Vector<E> difference(Vector<E> v1, Vector<E> v2)
 {
  Vector<E> v = new Vector<E>();
  Enumeration e = v1.elements();
  while(e.hasMoreElements())
  {
   Object o = e.nextElement();
   if(search(v2,(E) o)==null)
    v.addElement((E) o);
  }
  return v;
 }

 /**
  * Keeps the first of each group of matching elements, in original order.
  */
 public <E> Vector<E> removeDuplicates(Vector<E> v1)
 {
  Vector<E> v = new Vector<E>();
  Enumeration e = v1.elements();
  while(e.hasMoreElements())
  {
   Object o = e.nextElement();
   if(search(v,(E) o)==null)
    v.addElement((E) o);
  }
  return v;
 }

    /**
     * When v1 has fewer than size elements, the same vector is returned rather than a copy;
     * otherwise a new vector holds the first size elements, so size 3 on a, b, c, d gives a, b, c.
     */
    public static <E> Vector<E> truncate(Vector<E> v1, int size)
    {
        Vector<E> v = new Vector<E>();                

        if (v1.size() < size) {
            return v1;
        }
        
        for (int i = 0; i < size; i++) {
            v.add(v1.get(i));
        }


        return v;
    }

 /**
  * Modifies v1 in place; a null or empty v2 returns v1 untouched.
  */
 public static Vector append( Vector v1, Vector v2 )
 {
  if(v2 == null || v2.size() == 0)
   return v1;

  Enumeration e = v2.elements();
  while(e.hasMoreElements())
   v1.addElement(e.nextElement());
  return v1;
 }

    
    public static <E> String vectorToString(Vector<E> v) {
        return vectorToString(v, ',');
    }

    /**
     * Identifiable elements contribute their id and others their toString; the delimiter goes only
     * between elements, so a, b, c becomes "a,b,c", and a null vector gives an empty string.
     */
    public static <E> String vectorToString(Vector<E> v, char delim) {
        StringBuffer sb = new StringBuffer();

        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sb.append((v.get(i) instanceof Identifiable) ? ((Identifiable) v.get(i)).getId() : v.get(i).toString());
                if (i < v.size() - 1) {
                    sb.append(delim);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Element order follows the set's iteration order; the counter i suppresses the comma after
     * the last element.
     */
    public static <E> String hashSetToString(HashSet<E> v)  {
        StringBuffer sb = new StringBuffer();

        if (v != null) {
            int i=0;
            for (E o:v) {
                sb.append((o instanceof Identifiable) ? ((Identifiable) o).getId() : o.toString());
                if (i++ < v.size() - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    public static Vector<String> stringToVector(String s, char delim) {
        Vector<String> v = new Vector<String>();
        String a[] = StringUtils.splitStr(s, delim);

        for (int i = 0; i < a.length; i++) {
          v.add(a[i]);
        }

        return v;
    }

    public static Vector<String> stringToVector(String s) {
        return stringToVector(s, ',');
    }

    public static <E> Vector<E> hashSetToVector(HashSet<E> h) {
        Vector<E> v = new Vector<E>();

        for (E o:h) {
          v.add(o);
        }

        return v;
    }

    public static <E> Vector<E> listToVector(List<E> h) {
        Vector<E> v = new Vector<E>();

        for (E o:h) {
          v.add(o);
        }

        return v;
    }

    public static <E> Vector<E> arrayToVector(E[] h) {
        return listToVector(Arrays.asList(h));
    }

    public static <E> HashSet<E> vectorToHashSet(Vector<E> h) {
        HashSet<E> v = new HashSet<E>();

        for (E o:h) {
            v.add(o);
        }

        return v;
    }

    public static Vector<Long> extractTagIds(HashSet<TagDomainModel> tags) {
        Vector<Long> ids = new Vector<Long>();

        // The ids come out in the set's iteration order.
        for (TagDomainModel tag:tags) {
            ids.add(tag.getId());
        }

        return ids;
    }

    public static Vector<TagDomainModel> extractTags(Vector<TaggedObjectDomainModel> taggedObjects) {
        Vector<TagDomainModel> tags = new Vector<TagDomainModel>();
        for (TaggedObjectDomainModel taggedObjectDomainModel : taggedObjects) {
            // Skips any tagged object that is invalid, has no tag, or whose tag is invalid.
            if (taggedObjectDomainModel.isValid() && taggedObjectDomainModel.getTag() != null && taggedObjectDomainModel.getTag().isValid()) {
                tags.add(taggedObjectDomainModel.getTag());
            }
        }

        return tags;
    }


    /**
     * Note: this is only correct for converting our Transaction and Tag objects and not reliable otherwise.
     *
     * @param tvm
     * @param tags
     * @return
     */
    public static Vector<TaggedObjectDomainModel> fastConvertToTaggedObjects(TransactionValueModel tvm, HashSet<TagDomainModel> tags) {
        Vector<TaggedObjectDomainModel> v = new Vector<>();

        // Each tag gets a new tagged object created with id -1, marked as a transaction and
        // pointing at the same tvm.
        for (TagDomainModel tag:tags) {
            TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1l);
            taggedObject.setTag(tag);
            taggedObject.setInstrumentType(InstrumentType.TRANSACTION);
            taggedObject.setTaggedObject(tvm);
            v.add(taggedObject);
        }

        return v;
    }
}
