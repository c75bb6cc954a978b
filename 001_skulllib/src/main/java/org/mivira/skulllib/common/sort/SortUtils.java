package org.mivira.skulllib.common.sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Each instance has its own threshold and pool; the no-arg and int constructors use the common
 * pool.
 */
@Data
@AllArgsConstructor
@Builder
public class SortUtils {

    /**
     * Only lists strictly longer than this are sorted on threadPool.
     */
    private int parallelThreshold = 8192;

    private ForkJoinPool threadPool = ForkJoinPool.commonPool();

    @Contract(pure = true)
    public SortUtils() {}

    @Contract(pure = true)
    public SortUtils(int parallelThreshold) {
        this.parallelThreshold = parallelThreshold;
    }

    /**
     * Builder starts from the same defaults as the fields above.
     */
    public static class SortUtilsBuilder {
        private int parallelThreshold = 8192;
        private ForkJoinPool threadPool = ForkJoinPool.commonPool();
    }

    /**
     * Algoritmo Topological Sort
     *
     * @param adjacencyList Lista de adyacencia representando el grafo
     * @return Lista de elementos ordenados topológicamente
     */
    public @NotNull <T> List<T> topologicalSort(@NotNull Map<T, List<T>> adjacencyList) {
        // Keys are nodes and each list holds the nodes it points to; nodes seen only as targets
        // are included. Example: {A:[B], B:[]} gives [A, B]. A cycle yields an empty list, not
        // null.
        List<T> sortedResult = new ArrayList<>();
        Map<T, Integer> inDegree = new HashMap<>();

        // Inicializar inDegree
        adjacencyList.keySet().forEach(node -> inDegree.put(node, 0));

        // Calcular in-degrees
        adjacencyList.values().forEach(neighbors ->
                neighbors.forEach(neighbor ->
                        inDegree.put(neighbor, inDegree.getOrDefault(neighbor, 0) + 1)
                )
        );

        // Cola para procesamiento
        Queue<T> processingQueue = new LinkedList<>();
        // Start nodes come out in HashMap order, so independent nodes have no fixed relative
        // order.
        inDegree.forEach((node, degree) -> {
            if (degree == 0) {
                processingQueue.add(node);
            }
        });

        // Procesamiento topológico
        while (!processingQueue.isEmpty()) {
            T currentElement = processingQueue.poll();
            sortedResult.add(currentElement);

            // Actualizar in-degree de vecinos
            if (adjacencyList.containsKey(currentElement)) {
                adjacencyList.get(currentElement).forEach(neighbor -> {
                    // Every neighbour was counted above, so get never returns null here; a
                    // duplicate edge is counted and removed twice.
                    int currentDegree = inDegree.get(neighbor) - 1;
                    inDegree.put(neighbor, currentDegree);
                    if (currentDegree == 0) {
                        processingQueue.add(neighbor);
                    }
                });
            }
        }

        // Verificar si hay ciclos
        if (sortedResult.size() != inDegree.size()) {
            // Some node kept a positive in-degree, so it lies on or after a cycle.
            sortedResult = new ArrayList<>(); // Ciclo detectado
        }

        return sortedResult;
    }

    /**
     * Algoritmo de ordenamiento por proximidad
     *
     * @param origin Punto de referencia para la ordenación
     * @param elements Lista de elementos a ordenar
     * @param positionMapper Función para extraer la posición de cada elemento
     * @return Lista ordenada por distancia al punto de origen
     */
    public @NotNull <T> List<T> sortByDistance(
            @NotNull Vec3 origin,
            @NotNull List<T> elements,
            @NotNull Function<T, Vec3> positionMapper
    ) {
        // Sorts a copy, leaving the caller's list untouched; an empty list gives high = -1 and
        // returns at once.
        List<T> resultList = new ArrayList<>(elements);

        if (resultList.size() > parallelThreshold) {
            threadPool.invoke(new ParallelDistanceSortAction<>(
                    resultList,
                    0,
                    resultList.size() - 1,
                    origin,
                    positionMapper
            ));
        } else {
            quickSortDistance(resultList, 0, resultList.size() - 1, origin, positionMapper);
        }

        return resultList;
    }

    /**
     * Algoritmo de ordenamiento espacial por Curva de Morton
     *
     * @param points Lista de puntos en coordenadas Vec3
     * @return Lista de puntos ordenados espacialmente
     */
    public @NotNull List<Vec3> spatialMortonSort(@NotNull List<Vec3> points) {
        List<Vec3> sortedResult = new ArrayList<>(points);
        // Codes are taken from the points' lowest corner, so every coordinate is at least 0 and
        // a group far from the origin keeps its low bits.
        Vec3 corner = points.stream()
                .reduce((a, b) -> new Vec3(Math.min(a.f_82479_, b.f_82479_), Math.min(a.f_82480_, b.f_82480_), Math.min(a.f_82481_, b.f_82481_)))
                .orElse(Vec3.f_82478_);
        sortedResult.sort((v1, v2) ->
                Long.compare(
                        calculateMortonCode(v1.m_82546_(corner)),
                        calculateMortonCode(v2.m_82546_(corner))
                )
        );
        return sortedResult;
    }

    // Métodos privados de soporte

    private <T> void quickSortDistance(
            @NotNull List<T> array,
            int low,
            int high,
            @NotNull Vec3 origin,
            @NotNull Function<T, Vec3> positionMapper
    ) {
        if (low < high) {
            int partitionIndex = partitionDistance(
                    array,
                    low,
                    high,
                    origin,
                    positionMapper
            );

            quickSortDistance(array, low, partitionIndex - 1, origin, positionMapper);
            quickSortDistance(array, partitionIndex + 1, high, origin, positionMapper);
        }
    }

    /**
     * Partitions around the middle element; ties with the pivot alternate sides. Returns the pivot's final
     * index, with nothing farther on its left and nothing nearer on its right.
     */
    private <T> int partitionDistance(
            @NotNull List<T> array,
            int low,
            int high,
            @NotNull Vec3 origin,
            @NotNull Function<T, Vec3> positionMapper
    ) {
        int middle = low + (high - low) / 2;
        T middleElement = array.get(middle);
        array.set(middle, array.get(high));
        array.set(high, middleElement);

        int resultIndex = low - 1;
        double pivotDistance = positionMapper.apply(array.get(high)).m_82557_(origin);
        boolean tieLeft = false;

        for (int j = low; j < high; j++) {
            double distance = positionMapper.apply(array.get(j)).m_82557_(origin);
            if (distance == pivotDistance) {
                tieLeft = !tieLeft;
            }
            if (distance < pivotDistance || (distance == pivotDistance && tieLeft)) {
                resultIndex++;

                // Intercambio de elementos
                T tempElement = array.get(resultIndex);
                array.set(resultIndex, array.get(j));
                array.set(j, tempElement);
            }
        }

        // Colocar el pivote en su posición correcta
        T swapTemp = array.get(resultIndex + 1);
        array.set(resultIndex + 1, array.get(high));
        array.set(high, swapTemp);

        return resultIndex + 1;
    }

    /**
     * Scales by 1024, so 0.5 becomes 512, then interleaves: x takes bits 2, 5, 8..., y bits 1, 4,
     * 7..., z bits 0, 3, 6.... Spread bits never overlap, so the sums act as OR.
     */
    private long calculateMortonCode(@NotNull Vec3 point) {
        long xCoord = expandBits((int) Math.abs(point.f_82479_ * 1024));
        long yCoord = expandBits((int) Math.abs(point.f_82480_ * 1024));
        long zCoord = expandBits((int) Math.abs(point.f_82481_ * 1024));

        return (xCoord * 4) + (yCoord * 2) + zCoord;
    }

    /**
     * Spreads the low 21 bits so bit i moves to bit 3i, and 3 × 21 = 63 bits fit in a long.
     * Example: 7 (0b111) becomes 0b1001001, which is 73.
     */
    @Contract(pure = true)
    private long expandBits(int value) {
        long expanded = value & 0x1FFFFFL;
        expanded = (expanded | (expanded << 32)) & 0x1F00000000FFFFL;
        expanded = (expanded | (expanded << 16)) & 0x1F0000FF0000FFL;
        expanded = (expanded | (expanded << 8)) & 0x100F00F00F00F00FL;
        expanded = (expanded | (expanded << 4)) & 0x10C30C30C30C30C3L;
        expanded = (expanded | (expanded << 2)) & 0x1249249249249249L;
        return expanded;
    }

    // Clase interna para ordenamiento de distancia paralelo
    private class ParallelDistanceSortAction<T> extends RecursiveAction {
        private final List<T> array;
        private final int low;
        private final int high;
        private final Vec3 origin;
        private final Function<T, Vec3> positionMapper;

        @Override
        protected void compute() {
            if (low < high) {
                int partitionIndex = partitionDistance(
                        array,
                        low,
                        high,
                        origin,
                        positionMapper
                );

                // Both subtasks cover disjoint ranges around an already final pivot, so they never
                // write the same index; invokeAll returns after both finish.
                ParallelDistanceSortAction<T> leftTask = new ParallelDistanceSortAction<>(
                        array,
                        low,
                        partitionIndex - 1,
                        origin,
                        positionMapper
                );
                ParallelDistanceSortAction<T> rightTask = new ParallelDistanceSortAction<>(
                        array,
                        partitionIndex + 1,
                        high,
                        origin,
                        positionMapper
                );

                invokeAll(leftTask, rightTask);
            }
        }

        public ParallelDistanceSortAction(List<T> array, int low, int high, Vec3 origin, Function<T, Vec3> positionMapper) {
            this.array = array;
            this.low = low;
            this.high = high;
            this.origin = origin;
            this.positionMapper = positionMapper;
        }
    }
}
