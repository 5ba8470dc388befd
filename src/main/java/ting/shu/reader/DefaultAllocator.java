package ting.shu.reader;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/**
 * {@link Allocator} that keeps released {@link DataChunk}s for reuse and trims them down to a
 * target buffer size.
 */
public final class DefaultAllocator {

  public final boolean trimOnReset;
  public final int individualAllocationSize;
  public final byte[] initialAllocationBlock;
  public final DataChunk[] singleAllocationArray;

  public int allocatedCount;
  public int availableCount;
  public DataChunk[] availableAllocations;
  public int targetBufferSize;

  /**
   * @param individualAllocationSize The length of individual data chunks to allocate, in bytes.
   */
  public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    Assertions.checkArgument(individualAllocationSize > 0);
    Assertions.checkArgument(true);
    this.trimOnReset = trimOnReset;
    this.individualAllocationSize = individualAllocationSize;
    this.availableCount = 0;
    // Initial room for 100 spare chunks; release() grows this array on demand.
    this.availableAllocations = new DataChunk[100];
    initialAllocationBlock = null;
    singleAllocationArray = new DataChunk[1];
  }

  /**
   * Sets the target buffer size in bytes. If the total size of the allocations exceeds the target
   * then {@link #trim()} needs to be called for excess allocations to be freed.
   *
   * @param targetBufferSize The target total size in bytes of allocations made by this allocator.
   */
  public synchronized void setTargetBufferSize(int targetBufferSize) {
    // Only a smaller target can leave excess spare chunks, so only then is trim needed.
    boolean targetWasReduced = targetBufferSize < this.targetBufferSize;
    this.targetBufferSize = targetBufferSize;
    if (targetWasReduced) {
      trim();
    }
  }

  /**
   * Drops available data chunks beyond what the target buffer size still needs.
   */
  public synchronized void trim() {
    // Example: target 10000 bytes, chunk size 4096, gives 3 chunks. With 1 handed out, 2 spares
    // are kept.
    int targetAllocationCount = Util.ceilDivide(targetBufferSize, individualAllocationSize);
    int targetAvailableAllocationCount = Math.max(0, targetAllocationCount - allocatedCount);
    if (targetAvailableAllocationCount >= availableCount) {
      // We're already at or below the target.
      return;
    }
    if (initialAllocationBlock != null) {
      // Chunks backed by the initial block are never dropped: move them to the front of
      // availableAllocations so that only the others are cut off below.
      int lowIndex = 0;
      int highIndex = availableCount - 1;
      while (lowIndex <= highIndex) {
        DataChunk lowAllocation = availableAllocations[lowIndex];
        if (lowAllocation.data == initialAllocationBlock) {
          lowIndex++;
        } else {
          DataChunk highAllocation = availableAllocations[highIndex];
          if (highAllocation.data != initialAllocationBlock) {
            highIndex--;
          } else {
            // Swap a backed chunk from the high end with an unbacked one at the low end.
            availableAllocations[lowIndex] = highAllocation;
            availableAllocations[highIndex] = lowAllocation;
            highIndex--;
            lowIndex++;
          }
        }
      }
      // lowIndex is the index of the first allocation not backed by the initial block.
      targetAvailableAllocationCount = Math.max(targetAvailableAllocationCount, lowIndex);
      if (targetAvailableAllocationCount >= availableCount) {
        // Only chunks backed by the initial block would be dropped.
        return;
      }
    }
    // Clearing the dropped slots lets the chunks be garbage collected.
    Arrays.fill(availableAllocations, targetAvailableAllocationCount, availableCount, null);
    availableCount = targetAvailableAllocationCount;
  }

  public synchronized void release(DataChunk[] allocations) {
    if (availableCount + allocations.length >= availableAllocations.length) {
      // Grows to at least double, or enough to fit every released chunk.
      availableAllocations =
          Arrays.copyOf(
              availableAllocations, Math.max(availableAllocations.length * 2, availableCount + allocations.length));
    }
    for (DataChunk allocation : allocations) {
      availableAllocations[availableCount++] = allocation;
    }
    // Callers must pass only chunks counted as allocated, or the count goes wrong.
    allocatedCount -= allocations.length;
    // Wake up threads waiting for the allocated size to drop.
    notifyAll();
  }
}
