/*
 * Represents a major.minor.patch version whose equality, hash and order use only those three
 * numbers, not the id given to the base class.
 */
package app.version;

import app.version.util.Hashes;
import app.version.util.Ints;
import common.version.SortableBase;

public final class Version
    extends SortableBase<Version>
{
    public int major;
    public int minor;
    public int patch;

    public Version(final int id, final int major, final int minor, final int patch)
    {
        super(id);
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Versions with different ids but equal numbers compare equal.
        return obj instanceof Version && this.compareTo((Version) obj) == 0;
    }

    @Override
    public int hashCode()
    {
        return Hashes.hash(this.major, this.minor, this.patch);
    }

    @Override
    public int compareTo(final Version other)
    {
        // Major decides first, so 2.0.0 sorts after 1.9.9 without reading minor or patch.
        int comp = Ints.compare(this.major, other.major);
        if (comp != 0) return comp;

        comp = Ints.compare(this.minor, other.minor);
        if (comp != 0) return comp;

        return Ints.compareValues(this.patch, other.patch);
    }
}
