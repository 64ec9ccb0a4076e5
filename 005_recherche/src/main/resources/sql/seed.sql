INSERT INTO indexe_contenu (type_contenu, titre, contenu, url, auteur_nom, auteur_prenom, groupe_id, date_creation) VALUES
 ('blog', 'Sortie au musée', 'Compte rendu de la sortie de la classe de 4e A au musée des sciences.', 'blog/1', 'MARTIN', 'Claire', 1, '2026-09-20 10:00'),
 ('actualite', 'Réunion parents-professeurs', 'La réunion parents-professeurs aura lieu le 12 octobre.', 'actu/1', 'DURAND', 'Paul', 2, '2026-09-25 09:00');
