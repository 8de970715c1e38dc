/*
 * Holds one queued change to a list of positions, coded 1, 2, 4 or 8 for insertion, removal,
 * update or move, so that queued changes can be compared and printed. Two moves between adjacent
 * positions in opposite directions count as equal.
 */
package com.calvotro.myweek;

// An add, rm, up or mv operation with its start, count and payload.
public final class PendingUpdate {

    public int positionStart;
    public Object payload;
    public int itemCount;
    public int kind;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingUpdate)) {
            return false;
        }

        PendingUpdate op = (PendingUpdate) o;
        if (kind != op.kind) {
            return false;
        }
        // For moves only, mirrored operations between neighbours match: mv s:3 c:4 equals mv s:4
        // c:3, because the difference is 1 and the fields are swapped, and payload is not compared
        // then.
        if (kind == 8 && Math.abs(itemCount - positionStart) == 1
                && itemCount == op.positionStart && positionStart == op.itemCount) {
            return true;
        }
        if (itemCount != op.itemCount) {
            return false;
        }
        if (positionStart != op.positionStart) {
            return false;
        }
        if (payload != null) {
            if (!payload.equals(op.payload)) {
                return false;
            }
        } else if (op.payload != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Payload is left out of the hash.
        int result = kind;
        result = 31 * result + positionStart;
        result = 31 * result + itemCount;
        return result;
    }

    @Override
    public final String toString() {
        String type = "??";
        switch (kind) {
            case 1:
                type = "add";
                break;
            case 2:
                type = "rm";
                break;
            case 4:
                type = "up";
                break;
            case 8:
                type = "mv";
                break;
        }

        // The hex identity hash tells apart instances with equal fields; output looks like that
        // prefix followed by [mv,s:3c:4,p:null], with no comma between start and count.
        int identityHashCode = System.identityHashCode(this);
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toHexString(identityHashCode));
        sb.append("[");
        sb.append(type);
        sb.append(",s:").append(positionStart);
        sb.append("c:").append(itemCount);
        sb.append(",p:").append(payload);
        sb.append("]");

        return sb.toString();
    }
}
