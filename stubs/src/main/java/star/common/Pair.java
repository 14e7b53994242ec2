// Stand-in for STAR-CCM+'s Pair: two values, compared by value.
package star.common;

import java.util.Objects;

public class Pair<T, U>
{
  private final T left;
  private final U right;

  public Pair(T left, U right)
  {
    this.left = left;
    this.right = right;
  }

  public static <T, U> Pair<T, U> create(T left, U right)
  {
    return new Pair<>(left, right);
  }

  public T getLeft()
  {
    return left;
  }

  public U getRight()
  {
    return right;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Pair && Objects.equals(left, ((Pair<?, ?>) o).left)
        && Objects.equals(right, ((Pair<?, ?>) o).right);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(left, right);
  }

  @Override
  public String toString()
  {
    return "(" + left + ", " + right + ")";
  }
}
